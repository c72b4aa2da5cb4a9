/*
 * Lends Jedis connections and takes back healthy or broken ones.
 */
package cn.cyvodex.easycache.dao;

import redis.clients.jedis.Jedis;

public interface IRedisPool {
	Jedis getResource();

	void returnBrokenResource(Jedis jedis);

	void returnResource(Jedis jedis);

	void destroy();
}
