/*
 * Holds one requirement entry, an id plus its text. It is Serializable so it can travel inside
 * OrderContent's list.
 */
package com.evromex.jsoncontent;

import java.io.Serializable;

public class Requires implements Serializable{
	private Integer id;
	private String requireContext;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getRequireContext() {
		return requireContext;
	}
	public void setRequireContext(String requireContext) {
		this.requireContext = requireContext;
	}
	
}
