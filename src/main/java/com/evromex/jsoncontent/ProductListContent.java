/*
 * Holds one offer of a product: id, producer name, short title, price and thumb URL.
 * ProductListAdapter reads all but the id.
 */
package com.evromex.jsoncontent;

/**
 * One producer's offer of a product ({id}/producters).
 */
public class ProductListContent {

	private Integer id;
	private String name;
	private String title;
	/**
	 * Shown by ProductListAdapter after the "定金" label, unformatted.
	 */
	private Double current;
	private String thumb;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Double getCurrent() {
		return current;
	}
	public void setCurrent(Double current) {
		this.current = current;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
