/*
 * Plain holder for one anecdote: id, title and thumb URL; NewsAdapter shows the title and loads
 * the thumb.
 */
package com.evromex.jsoncontent;

/**
 * An anecdote of the news tab (anecdote/all).
 */
public class NewsContent {

	private Integer id;
	private String title;
	private String thumb;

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
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
