package cn.cyvodex.easycache.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method annotation use it,invoked method will remove cache<BR>
 * 
 * <pre>
 * e.g  :  @CacheRemove(key = {"cacheDemo_a","cacheDemo_b????"}, field = {"aValue","bValue"})
 *         public void update(String aValue, String bValue){
 *         }
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface CacheRemove {
	/** Need remove cache key */
	String[] key() default {};
	/** Need remove cache field */
	String[] field() default {};
}
