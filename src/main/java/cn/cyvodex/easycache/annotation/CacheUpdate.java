package cn.cyvodex.easycache.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method annotation use it ,invoked method result will cached
 * 
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface CacheUpdate {
	/** one or mutil field make up key in SpEL expression */
	String key() default "";
	/** make up cache key's field in SpEL expression */
	String field() default "";
	/** value to cache in SpEL expression; blank caches the invoked method result */
	String value() default "";
	/** cache expire time ,unit:second */
	int expire() default 0;
}
