/*
 * Holds the product part of an order-detail response: id, name, short title, price, thumb URL and
 * limitation text. Every field stays null when its key is absent.
 */
package com.evromex.jsoncontent;

/**
 * The product half of productorderinfo (entity2).
 */
public class ProductOrderMsgProductContent {

	private Integer id;
	private String name;
	private String title;
	private Double current;
	private String thumb;
	/**
	 * Free text kept as the server sends it; nothing here parses it.
	 */
	private String limitation;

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
	public String getLimitation() {
		return limitation;
	}
	public void setLimitation(String limitation) {
		this.limitation = limitation;
	}
}
