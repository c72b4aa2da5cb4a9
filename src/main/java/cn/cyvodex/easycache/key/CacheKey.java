package cn.cyvodex.easycache.key;

import jodd.util.StringUtil;

/**
 * Cache key: redis key and expire time<br>
 * a field makes up the redis key as key:field
 */
public class CacheKey {
	private String key;
	private int expire;

	public CacheKey(String key, String field, int expire) {
		// An empty field leaves the key as it is; key "7" with field "a" gives "7:a".
		this.key = StringUtil.isEmpty(field) ? key : key + ":" + field;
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
