package com.evromex.otherclass;

/**
 * 名称：Xian
 * 类型：class
 * A district (县/区) of a City.
 */
public class Xian {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
