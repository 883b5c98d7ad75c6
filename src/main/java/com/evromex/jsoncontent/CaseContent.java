/*
 * Data holder for one classic case: id, title, view count and thumb URL, plus an icon bitmap that
 * the caller sets after downloading the thumb. Because icon is transient, Gson leaves it out of
 * parsing and output by default, and it stays null until set.
 */
package com.evromex.jsoncontent;

import android.graphics.Bitmap;

/**
 * A classic case (classicCases/all). icon is the downloaded thumb, kept on the device only.
 */
public class CaseContent {

	private Integer id;
	private String title;
	private Integer lookCount;
	private String thumb;
	private transient Bitmap icon;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Integer getLookCount() {
		return lookCount;
	}
	public void setLookCount(Integer lookCount) {
		this.lookCount = lookCount;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public Bitmap getIcon() {
		return icon;
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
