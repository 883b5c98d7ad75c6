/*
 * Holds one entry of the user's order list: name, order number, creation and completion times,
 * status, amount and thumb. Times stay strings, and every field is null when absent from the
 * response.
 */
package com.evromex.jsoncontent;

/**
 * A product order of the orders list (productorders). status: 0 unpaid, 1 and 2 unfinished, 3 finished.
 */
public class ProductOrderContent {

	private Integer id;
	private String name;
	private String createAt;
	/**
	 * Stays null for an order with no completion time in the response.
	 */
	private String completeAt;
	private String orderNum;
	/**
	 * Boxed, so a missing status is null; comparing it with == to an int unboxes it and throws on
	 * null.
	 */
	private Integer status;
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
	public String getCreateAt() {
		return createAt;
	}
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public String getCompleteAt() {
		return completeAt;
	}
	public void setCompleteAt(String completeAt) {
		this.completeAt = completeAt;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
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
