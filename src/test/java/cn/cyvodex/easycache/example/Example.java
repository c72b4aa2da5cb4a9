/*
 * Runs DemoService through clear, list, list, save, list, reload and list on the example.xml
 * context, printing each result with a note saying whether the method body ran.
 */
package cn.cyvodex.easycache.example;

import java.util.Arrays;
import java.util.function.Supplier;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example: calls each cached method and prints what came back
 */
public class Example {
	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example.xml");
		DemoService service = context.getBean(DemoService.class);
		call("clear", () -> {
			service.clear("example");
			return null;
		});
		call("list", () -> service.list("example"));
		call("list", () -> service.list("example"));
		call("save", () -> service.save("example", Arrays.asList(new DemoVO("example_3", "saved"))));
		call("list", () -> service.list("example"));
		call("reload", () -> service.reload("example"));
		call("list", () -> service.list("example"));
		context.close();
	}

	/**
	 * Compares DemoServiceImpl.runs before and after the call; a rise means the body executed,
	 * otherwise the proxy answered from cache.
	 */
	static void call(String name, Supplier<Object> method) {
		int runs = DemoServiceImpl.runs;
		Object result = method.get();
		System.out.println(name + " -> " + result + (DemoServiceImpl.runs > runs ? " (method ran)" : " (from cache)"));
	}
}
