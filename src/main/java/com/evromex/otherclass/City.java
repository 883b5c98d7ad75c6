package com.evromex.otherclass;

import java.util.List;

/**
 * 名称：City
 * 类型：class
 * A city of assets/city.json with its districts.
 */
public class City {
	private String name;
	private List<Xian> sub;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Xian> getSub() {
		return sub;
	}

	public void setSub(List<Xian> sub) {
		this.sub = sub;
	}
}
