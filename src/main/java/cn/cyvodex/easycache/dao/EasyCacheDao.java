/*
 * Plain string store: set, get, per-key expiry in seconds, delete.
 */
package cn.cyvodex.easycache.dao;

public interface EasyCacheDao {
	String set(String key, String value);

	String get(String key);

	Long expire(String key, final int seconds);

	Long del(String key);
}
