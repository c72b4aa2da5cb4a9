package cn.cyvodex.easycache.key;

/**
 * Cache key: redis key and expire time<br>
 * the field is not part of the redis key
 */
public class CacheKey {
	private String key;
	private int expire;

	public CacheKey(String key, String field, int expire) {
		this.key = key;
		this.expire = expire;
	}

	public String getKey() {
		return key;
	}

	/** cache expire time ,unit:second */
	public int getExpire() {
		return expire;
	}
}
