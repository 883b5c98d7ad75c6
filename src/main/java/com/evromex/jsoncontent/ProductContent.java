package com.evromex.jsoncontent;

/**
 * A product of the product tab (products/company, products/personal). ismeet marks a face-to-face
 * product.
 */
public class ProductContent {

	private Integer id;
	private String name;
	private Boolean ismeet;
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
	public Boolean getIsmeet() {
		return ismeet;
	}
	public void setIsmeet(Boolean ismeet) {
		this.ismeet = ismeet;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
