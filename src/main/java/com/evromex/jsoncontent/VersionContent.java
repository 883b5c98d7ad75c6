/*
 * Holds a version string and an update URL as plain strings. Nothing here compares or parses them,
 * so callers must interpret both.
 */
package com.evromex.jsoncontent;

public class VersionContent {

	public String getUversion() {
		return uversion;
	}
	public void setUversion(String uversion) {
		this.uversion = uversion;
	}
	public String getUpdateurl() {
		return updateurl;
	}
	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}
	private String uversion;
	private String updateurl;	
}
