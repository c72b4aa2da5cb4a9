/*
 * Intercepts proxied calls and applies the first caching annotation found on the target class's
 * method, checked as CacheResult, then CacheRemove, then CacheUpdate. Key and field strings are
 * SpEL expressions evaluated against the call's arguments, built into a CacheKey and passed to the
 * injected EasyCache. Unannotated methods just proceed.
 */
package cn.cyvodex.easycache.aop;

import cn.cyvodex.easycache.EasyCache;
import cn.cyvodex.easycache.annotation.CacheRemove;
import cn.cyvodex.easycache.annotation.CacheResult;
import cn.cyvodex.easycache.annotation.CacheUpdate;
import cn.cyvodex.easycache.key.CacheKey;

import java.lang.reflect.Method;
import java.util.Objects;

import jodd.util.StringUtil;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * AOP MethodInterceptor implementation
 */
public class CacheInterceptor implements MethodInterceptor {
	private static Logger logger = LoggerFactory.getLogger("EASY_CACHE");
	@Autowired
	EasyCache easyCache;
	static ExpressionParser spELparser = new SpelExpressionParser();

	static long times = 0, needtimes = 0;

	@Override
	public Object invoke(MethodInvocation methodInvo) throws Throwable {
		if (methodInvo.getMethod().getReturnType() == Void.class)
			return methodInvo.proceed();

		Object result = null;

		// A call arriving through an interface method carries no annotations from the implementing
		// class, so the same signature is looked up on the target's runtime class.
		Method method = this.getImplMethod(methodInvo);

		// check annotation
		CacheResult cacheable = method.getAnnotation(CacheResult.class);
		CacheRemove cacheRemove = method.getAnnotation(CacheRemove.class);
		CacheUpdate cacheUpdate = method.getAnnotation(CacheUpdate.class);

		if (cacheable != null) {
			CacheKey cacheKey = new CacheKey(this.parseKey(cacheable.key(), method, methodInvo.getArguments()),
					this.parseField(cacheable.field(), method, methodInvo.getArguments()), cacheable.expire());
			// Any null from the cache counts as a miss, and the real method then runs.
			result = easyCache.get(cacheKey, method.getGenericReturnType());
			if (null != result) {
				return result;
			} else {
				return updateCache(cacheKey, methodInvo.proceed());
			}
		} else if (cacheRemove != null) {
			result = methodInvo.proceed();

			String[] keys = cacheRemove.key();
			String[] fields = cacheRemove.field();
			CacheKey cacheKey;
			// Keys pair with fields by index and eviction uses expire 0; with key={"a","b"} and
			// field={"x"}, "a" is removed with field "x" and "b" with "". Surplus fields are
			// ignored.
			for (int i = 0; i < keys.length; i++) {
				cacheKey = new CacheKey(this.parseKey(keys[i], method, methodInvo.getArguments()),
						i < fields.length ? this.parseField(fields[i], method, methodInvo.getArguments()) : "", 0);
				easyCache.remove(cacheKey);
				this.debug("REMOVE key:[" + keys[i] + "]");
			}
			return result;
		} else if (cacheUpdate != null) {
			CacheKey cacheKey = new CacheKey(this.parseKey(cacheUpdate.key(), method, methodInvo.getArguments()),
					this.parseField(cacheUpdate.field(), method, methodInvo.getArguments()), cacheUpdate.expire());
			Object invokeResult = methodInvo.proceed();
			if (StringUtil.isBlank(cacheUpdate.value())) {
				return updateCache(cacheKey, invokeResult);
			}
			// The value expression is evaluated after the call, while key and field were evaluated
			// before it, so only the value sees changes the method made to its arguments.
			Object cacheTarget = this.parseSpEL(cacheUpdate.value(), method, methodInvo.getArguments());
			// A Boolean result gates the write: false skips caching, while true or any non-Boolean
			// result, null included, caches the value expression's result.
			if (invokeResult instanceof Boolean) {
				if ((Boolean) invokeResult) {
					updateCache(cacheKey, cacheTarget);
				}
			} else {
				updateCache(cacheKey, cacheTarget);
			}
			return invokeResult;
		} else {
			result = methodInvo.proceed();
		}
		return result;
	}

	/**
	 * A null result is never stored, so a method returning null runs again on every CacheResult
	 * call.
	 */
	protected Object updateCache(CacheKey cacheKey, Object result) throws Throwable {
		if (result != null) {
			easyCache.put(cacheKey, result);
			this.debug("UPDATE/PUT cache KEY:[" + cacheKey.getKey() + "]," + " exipre:[" + cacheKey.getExpire() + "]s");
		}
		return result;
	}

	static LocalVariableTableParameterNameDiscoverer localVariable = new LocalVariableTableParameterNameDiscoverer();

	private Object parseSpEL(String key, Method method, Object[] args) {
		String[] paraNameArr = localVariable.getParameterNames(method);
		StandardEvaluationContext context = new StandardEvaluationContext();
		// Parameter names come from the class file's local variable table, each bound to the
		// argument at the same index; key "#demoVO.id" thus reads the id of the argument named
		// demoVO.
		for (int i = 0; i < paraNameArr.length; i++) {
			context.setVariable(paraNameArr[i], args[i]);
		}
		return spELparser.parseExpression(key).getValue(context, method.getGenericReturnType());
	}

	/** key in SpEL expression, as a String */
	private String parseKey(String key, Method method, Object[] args) {
		return Objects.toString(this.parseSpEL(key, method, args), null);
	}

	/** field in SpEL expression, blank is no field */
	private String parseField(String field, Method method, Object[] args) {
		// Blank fields skip evaluation and give ""; otherwise field "#demoVO.id" with id 7 gives
		// "7".
		return StringUtil.isBlank(field) ? "" : String.valueOf(this.parseSpEL(field, method, args));
	}

	private Method getImplMethod(MethodInvocation methodInvo) {
		long start = System.currentTimeMillis();
		try {
			Method interfacesMethod = methodInvo.getMethod();
			Method implMethod = null;
			try {
				implMethod = methodInvo.getThis().getClass()
						.getMethod(interfacesMethod.getName(), interfacesMethod.getParameterTypes());
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			return implMethod;
		} finally {
			this.debug("getImplMethod time:" + (System.currentTimeMillis() - start));
		}
	}

	protected static void debug(String msg) {
		if (logger.isDebugEnabled()) {
			logger.debug("EasyCacheDebug:" + msg);
		}
	}

}
