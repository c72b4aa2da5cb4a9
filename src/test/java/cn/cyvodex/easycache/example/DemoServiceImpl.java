package cn.cyvodex.easycache.example;

import cn.cyvodex.easycache.annotation.Autocache;
import cn.cyvodex.easycache.annotation.CacheRemove;
import cn.cyvodex.easycache.annotation.CacheResult;
import cn.cyvodex.easycache.annotation.CacheUpdate;

import java.util.Arrays;
import java.util.List;

/**
 * Example service: proxied by EasyCacheBeanPostProcessor for its @Autocache
 */
@Autocache
public class DemoServiceImpl implements DemoService {
	/** how often a method body ran */
	public static int runs = 0;

	@CacheResult(key = "'demo_' + #group", expire = 120)
	public List<DemoVO> list(String group) {
		// The counter lets callers tell a cache hit from a real run.
		runs++;
		return Arrays.asList(new DemoVO(group + "_1", "listed"));
	}

	@CacheRemove(key = { "'demo_' + #group" })
	public void clear(String group) {
		runs++;
	}

	/** the given list is cached when saved is true */
	@CacheUpdate(key = "'demo_' + #group", value = "#demoVOs", expire = 120)
	public boolean save(String group, List<DemoVO> demoVOs) {
		runs++;
		// A false result leaves redis untouched, even though the value expression names the list.
		return !demoVOs.isEmpty();
	}

	/**
	 * No value expression is given, so the returned list is what gets cached.
	 */
	@CacheUpdate(key = "'demo_' + #group", expire = 120)
	public List<DemoVO> reload(String group) {
		runs++;
		return Arrays.asList(new DemoVO(group + "_2", "reloaded"));
	}
}
