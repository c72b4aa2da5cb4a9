/*
 * Plain value whose equality and hash come from its id:name text, so lists match when both fields
 * match; the no-arg constructor serves JSON deserialisation.
 */
package cn.cyvodex.easycache.example;

/**
 * Example value object, cached as JSON
 */
public class DemoVO {
	public String id;
	public String name;

	public DemoVO() {
	}

	public DemoVO(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DemoVO && toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return id + ":" + name;
	}
}
