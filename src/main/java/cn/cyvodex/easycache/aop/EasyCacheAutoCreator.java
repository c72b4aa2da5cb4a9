/*
 * Proxies the beans that BeanNameAutoProxyCreator's name matching selects, but ignores the
 * interceptors it is given and always advises them with the context's "cacheInterceptor" bean.
 */
package cn.cyvodex.easycache.aop;

import org.springframework.aop.Advisor;
import org.springframework.aop.framework.adapter.AdvisorAdapterRegistry;
import org.springframework.aop.framework.adapter.GlobalAdvisorAdapterRegistry;
import org.springframework.aop.framework.autoproxy.BeanNameAutoProxyCreator;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EasyCacheAutoCreator extends BeanNameAutoProxyCreator implements ApplicationContextAware {

	ApplicationContext applicationContext;

	private final AdvisorAdapterRegistry advisorAdapterRegistry = GlobalAdvisorAdapterRegistry.getInstance();

	private static final long serialVersionUID = 4877200106443288142L;

	@Override
	protected Advisor[] buildAdvisors(String beanName, Object[] specificInterceptors) {
		// The bean is looked up by name on each call, so a bean named cacheInterceptor must exist
		// and the application context must already be set.
		return new Advisor[] { advisorAdapterRegistry.wrap(applicationContext.getBean("cacheInterceptor")) };

	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
