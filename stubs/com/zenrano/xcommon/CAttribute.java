// Stands in for the test agent's test attribute.
package com.zenrano.xcommon;

public class CAttribute {

	private final String name;
	private final String value;

	public CAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
