/*
 * Runs the caching annotations end to end against a Redis server on localhost:6379. The
 * example.xml context supplies the proxied DemoService, and a separate Jedis client reads and
 * seeds keys to check the stored JSON and its TTL. Tests snapshot the static runs counters before
 * a call and compare them afterwards, which tells a cache hit from a real run. Every key a test
 * touches is deleted before and after each test, so any new key must be added to that list.
 */
package cn.cyvodex.easycache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.cyvodex.easycache.annotation.CacheRemove;
import cn.cyvodex.easycache.annotation.CacheResult;
import cn.cyvodex.easycache.annotation.CacheUpdate;
import cn.cyvodex.easycache.dao.EasyCacheDao;
import cn.cyvodex.easycache.example.DemoService;
import cn.cyvodex.easycache.example.DemoServiceImpl;
import cn.cyvodex.easycache.example.DemoVO;
import cn.cyvodex.easycache.key.CacheKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisDataException;

/**
 * Each job against the redis server on localhost:6379, as example.xml joins the library
 */
public class EasyCacheTest {
	/**
	 * Created once in start and closed in stop, so all tests share them and rely on deleteKeys for
	 * isolation.
	 */
	static ClassPathXmlApplicationContext context;
	static DemoService service;
	static Jedis jedis;

	/** bean without @Autocache, proxied as named in EasyCacheAutoCreator's beanNames */
	public static class NamedService {
		/**
		 * Static, so it counts across contexts; the assertion that it equals 1 holds only while
		 * get("test") is called once per run.
		 */
		static int runs = 0;

		@CacheResult(key = "'named_' + #id", expire = 60)
		public String get(String id) {
			runs++;
			return "named " + id;
		}

		/**
		 * Key and field join as id:name, so find(7, "a") caches under 7:a.
		 */
		@CacheResult(key = "#id", field = "#name", expire = 60)
		public String find(Integer id, String name) {
			return name + " found";
		}

		/**
		 * Writes to the same id:name key that find reads.
		 */
		@CacheUpdate(key = "#id", field = "#name", expire = 60)
		public String store(Integer id, String name) {
			return name + " stored";
		}

		@CacheRemove(key = { "#id" }, field = { "#name" })
		public void forget(Integer id, String name) {
		}
	}

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("example.xml");
		service = context.getBean(DemoService.class);
		jedis = new Jedis("localhost", 6379);
	}

	@AfterClass
	public static void stop() {
		jedis.close();
		context.close();
	}

	@Before
	@After
	public void deleteKeys() {
		// Covers every key the tests create, including the id:name keys 7:a and 7:b.
		jedis.del("demo_test_result", "demo_test_remove", "demo_test_update", "demo_test_corrupt", "named_test",
				"easycache_test", "easycache_list", "7:a", "7:b");
	}

	@Test
	public void cacheResultStoresJsonAndServesIt() {
		List<DemoVO> first = service.list("test_result");
		assertEquals("[{\"id\":\"test_result_1\",\"name\":\"listed\"}]", jedis.get("demo_test_result"));
		// The third argument is a delta, which allows for seconds that pass between the write and
		// the check.
		assertEquals(120, jedis.ttl("demo_test_result"), 5);
		int runs = DemoServiceImpl.runs;
		List<DemoVO> second = service.list("test_result");
		// An unchanged counter proves that the second call was served from Redis.
		assertEquals(runs, DemoServiceImpl.runs);
		assertEquals(first, second);
		// Confirms that the elements were read back as DemoVO, as the method's declared return
		// type says.
		assertTrue(second.get(0) instanceof DemoVO);
	}

	@Test
	public void cacheRemoveDeletesKeys() {
		service.list("test_remove");
		service.clear("test_remove");
		assertFalse(jedis.exists("demo_test_remove"));
		// Snapshot taken after clear, because clear's body also increments runs.
		int runs = DemoServiceImpl.runs;
		service.list("test_remove");
		assertEquals(runs + 1, DemoServiceImpl.runs);
	}

	@Test
	public void cacheUpdateStoresValueOrResult() {
		// An empty list makes save return false, and the test expects no key to be written.
		assertFalse(service.save("test_update", Collections.<DemoVO> emptyList()));
		assertFalse(jedis.exists("demo_test_update"));
		List<DemoVO> saved = Arrays.asList(new DemoVO("a", "saved"));
		assertTrue(service.save("test_update", saved));
		assertEquals(saved, service.list("test_update"));
		// reload has no value expression, so its own return value is what gets cached.
		List<DemoVO> reloaded = service.reload("test_update");
		assertEquals(reloaded, service.list("test_update"));
		assertEquals(120, jedis.ttl("demo_test_update"), 5);
	}

	@Test
	public void corruptEntryIsRecomputed() {
		// Seeds text that is not JSON; the test expects the method to run again and overwrite the
		// key with valid JSON.
		jedis.set("demo_test_corrupt", "not json");
		int runs = DemoServiceImpl.runs;
		List<DemoVO> result = service.list("test_corrupt");
		assertEquals(runs + 1, DemoServiceImpl.runs);
		assertEquals(Arrays.asList(new DemoVO("test_corrupt_1", "listed")), result);
		assertEquals("[{\"id\":\"test_corrupt_1\",\"name\":\"listed\"}]", jedis.get("demo_test_corrupt"));
	}

	@Test
	public void autoCreatorProxiesNamedBeans() {
		try (ClassPathXmlApplicationContext named = new ClassPathXmlApplicationContext("autocreator.xml")) {
			NamedService bean = named.getBean(NamedService.class);
			assertEquals("named test", bean.get("test"));
			assertEquals("named test", bean.get("test"));
			assertEquals(1, NamedService.runs);
			// A String result is stored as a JSON string, with quotes.
			assertEquals("\"named test\"", jedis.get("named_test"));
		}
	}

	@Test
	public void keyAndFieldFromArguments() {
		try (ClassPathXmlApplicationContext named = new ClassPathXmlApplicationContext("autocreator.xml")) {
			NamedService bean = named.getBean(NamedService.class);
			assertEquals("a found", bean.find(7, "a"));
			assertEquals("b found", bean.find(7, "b"));
			bean.store(7, "b");
			// The body would return "b found", so "b stored" proves the read came from the entry
			// that store wrote.
			assertEquals("b stored", bean.find(7, "b"));
			assertEquals("\"a found\"", jedis.get("7:a"));
			bean.forget(7, "a");
			assertFalse(jedis.exists("7:a"));
		}
	}

	@Test
	public void easyCachePutGetRemove() {
		EasyCache easyCache = context.getBean(EasyCache.class);
		// An empty field leaves the key as easycache_test, with no ":" suffix.
		CacheKey key = new CacheKey("easycache_test", "", 30);
		assertTrue(easyCache.put(key, Collections.singletonMap("id", 7)));
		assertEquals(30, jedis.ttl("easycache_test"), 1);
		// TypeReference carries the generic Map type for reading, so the cast is unchecked.
		Map<String, Integer> value = (Map<String, Integer>) easyCache.get(key,
				new TypeReference<Map<String, Integer>>() {
				}.getType());
		assertEquals(Integer.valueOf(7), value.get("id"));
		easyCache.remove(key);
		assertNull(easyCache.get(key, String.class));
	}

	@Test
	public void redisErrorReachesCallerAndPoolGoesOn() {
		EasyCacheDao dao = context.getBean(EasyCacheDao.class);
		// A list-typed key makes GET fail with WRONGTYPE; the test expects that error to reach the
		// caller, and the next set to still succeed.
		jedis.rpush("easycache_list", "x");
		try {
			dao.get("easycache_list");
			fail();
		} catch (JedisDataException e) {
			assertTrue(e.getMessage().startsWith("WRONGTYPE"));
		}
		assertEquals("OK", dao.set("easycache_test", "1"));
	}
}
