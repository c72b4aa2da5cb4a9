/*
 * Jedis connection pool for one host and port, exposed as the library's IRedisPool.
 */
package cn.cyvodex.easycache.dao.redis;

import cn.cyvodex.easycache.dao.IRedisPool;

import redis.clients.jedis.JedisPool;

/**
 * IRedisPool on Jedis's own pool
 */
public class RedisPool extends JedisPool implements IRedisPool {

	public RedisPool(String host, int port) {
		super(host, port);
	}
}
