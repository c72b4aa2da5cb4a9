/*
 * Wraps each bean whose class carries Autocache in a Spring AOP proxy that sends every call
 * through the injected CacheInterceptor, and returns all other beans unchanged; the swap happens
 * before the bean's init callbacks, and the after-initialization hook passes beans through.
 */
package cn.cyvodex.easycache;

import cn.cyvodex.easycache.annotation.Autocache;
import cn.cyvodex.easycache.aop.CacheInterceptor;

import org.springframework.aop.framework.ProxyFactoryBean;
import org.springframework.aop.framework.adapter.AdvisorAdapterRegistry;
import org.springframework.aop.framework.adapter.GlobalAdvisorAdapterRegistry;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class EasyCacheBeanPostProcessor implements BeanPostProcessor {

	private final AdvisorAdapterRegistry advisorAdapterRegistry = GlobalAdvisorAdapterRegistry.getInstance();

	@Autowired
	CacheInterceptor cacheInterceptor;

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		// getAnnotation honours the Inherited meta-annotation, so a subclass of an annotated class
		// is proxied too.
		if (bean.getClass().getAnnotation(Autocache.class) != null) {
			System.err.println(beanName + ", use EasyCache");
			return getProxyBean(bean);
		} else {
			return bean;
		}
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	public Object getProxyBean(Object bean) {
		ProxyFactoryBean proxy = new ProxyFactoryBean();
		try {
			// getInterfaces lists only interfaces the class declares itself, and the proxy
			// implements these rather than the bean's class.
			proxy.setProxyInterfaces(bean.getClass().getInterfaces());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		proxy.setTarget(bean);
		proxy.addAdvisor(advisorAdapterRegistry.wrap(cacheInterceptor));
		return proxy.getObject();
	}
}
