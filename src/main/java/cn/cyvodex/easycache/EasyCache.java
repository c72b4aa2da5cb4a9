package cn.cyvodex.easycache;

import cn.cyvodex.easycache.key.CacheKey;

import java.lang.reflect.Type;

/**
 * EasyCache Interface<br>
 * put,get,remove
 */
public interface EasyCache {
	/** Cache put object */
	boolean put(CacheKey key, Object value);
	/** Cache get object */
	Object get(CacheKey key, Type returnType);
	/** Cache remove object */
	void remove(CacheKey key);
}
