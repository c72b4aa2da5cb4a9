/*
 * Implements the store on Redis: each operation wraps one Jedis command in an Invoker and runs it
 * through execute, which borrows a connection from the injected pool and gives it back, then the
 * caller casts the raw result to String or Long.
 */
package cn.cyvodex.easycache.dao.redis;

import cn.cyvodex.easycache.dao.EasyCacheDao;
import cn.cyvodex.easycache.dao.IRedisPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class EasyCacheDaoRedisImpl implements EasyCacheDao {
	final static Logger logger = LoggerFactory.getLogger(EasyCacheDaoRedisImpl.class);
	@Autowired
	IRedisPool redisSupporter;
	private interface Invoker {
		Object execute(Jedis jedis);
	}

	@Override
	public String set(final String key, final String value) {
		return (String) execute(new Invoker() {
			public Object execute(Jedis jedis) {
				return jedis.set(key, value);
			};
		});
	}

	@Override
	public String get(final String key) {
		return (String) execute(new Invoker() {
			public Object execute(Jedis jedis) {
				return jedis.get(key);
			};
		});
	}

	@Override
	public Long expire(final String key, final int seconds) {
		return (Long) execute(new Invoker() {
			public Object execute(Jedis jedis) {
				return jedis.expire(key, seconds);
			};
		});
	}

	@Override
	public Long del(final String key) {
		return (Long) execute(new Invoker() {
			public Object execute(Jedis jedis) {
				return jedis.del(key);
			};
		});
	}

	private String getErrorMessage(Exception e) {
		logger.error(e.getMessage(), e);
		return e.getMessage();
	}

	/**
	 * A connection error is logged and rethrown as a new JedisConnectionException with the same
	 * message, other runtime exceptions pass unchanged, and checked ones are wrapped in
	 * RuntimeException; each failure returns the connection as broken.
	 */
	protected Object execute(Invoker invoker) {
		Jedis jedis = getRedisPool().getResource();
		// Marks a connection already returned as broken so the finally block does not return it a
		// second time.
		boolean broken = false;
		try {
			return invoker.execute(jedis);
		} catch (JedisConnectionException e) {
			broken = true;
			getRedisPool().returnBrokenResource(jedis);

			String message = getErrorMessage(e);
			throw new JedisConnectionException(message, e);
		} catch (RuntimeException e) {
			broken = true;
			getRedisPool().returnBrokenResource(jedis);
			throw e;
		} catch (Exception e) {
			broken = true;
			getRedisPool().returnBrokenResource(jedis);
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			// a broken connection was given back already
			if (!broken) {
				getRedisPool().returnResource(jedis);
			}
		}
	}

	/**
	 * execute reaches the pool only through this getter, so overriding it changes the pool for
	 * every command.
	 */
	public IRedisPool getRedisPool() {
		return redisSupporter;
	}

}
