package cn.cyvodex.easycache.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method annotation use it,Invoke method will cached invoke result <br>
 * e.g :<br>
 * <pre>
 * 1.one fields:<br>
 *   &#64;CacheResult(key="#demoVO.id",expire=120)<br>
 *   public DemoVO get(DemoVO demoVO){<br>
 *   }<br>
 * 2.mutil-fields:<br>
 *   &#64;CacheResult(key="cacheDemo_a",field={"aValue","bValue"},expire=120)<br>
 *   public AB getMutil(String aValue, String bValue){<br>
 *   }<br>
 * 3.mutil-params key:<br>
 *   &#64;CacheResult(key="{'#a','#b'}",field = "#demoVO.id",expire=120)<br>
 *   public AB getMutilRdisson(String a, String b, DemoVO demoVO){<br>
 *   }<br>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface CacheResult {
	/** one or mutil field make up key in SpEL expression */
	String key() default "";
	/** make up cache key's field in SpEL expression */
	String field() default "";
	/** cache expire time ,unit:second */
	int expire() default 0;
}
