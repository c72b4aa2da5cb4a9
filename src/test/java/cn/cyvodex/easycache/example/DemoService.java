/*
 * Per-group list operations, called through the Spring bean in the tests and Example.
 */
package cn.cyvodex.easycache.example;

import java.util.List;

public interface DemoService {
	List<DemoVO> list(String group);

	void clear(String group);

	boolean save(String group, List<DemoVO> demoVOs);

	List<DemoVO> reload(String group);
}
