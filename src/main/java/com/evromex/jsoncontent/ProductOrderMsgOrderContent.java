/*
 * Holds the order part of an order-detail response: assigned lawyer id, order number, contact
 * phone, status, the flags for a face-to-face order, a personal order and a written review, and an
 * address. Its product part is held in ProductOrderMsgProductContent.
 */
package com.evromex.jsoncontent;

/**
 * The order half of productorderinfo (entity).
 */
public class ProductOrderMsgOrderContent {

	/**
	 * Boxed, so an order with no lawyer in the response keeps null here.
	 */
	private Integer lawyerId;
	private String orderNum;
	private String phone;
	private Integer status;
	/**
	 * The three Boolean flags are null, not false, when their keys are absent, so unboxing them
	 * needs a null check.
	 */
	private Boolean ismeet;
	private Boolean myself;
	private String address;
	private Boolean isComment;

	public Integer getLawyerId() {
		return lawyerId;
	}
	public void setLawyerId(Integer lawyerId) {
		this.lawyerId = lawyerId;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Boolean getIsmeet() {
		return ismeet;
	}
	public void setIsmeet(Boolean ismeet) {
		this.ismeet = ismeet;
	}
	public Boolean getMyself() {
		return myself;
	}
	public void setMyself(Boolean myself) {
		this.myself = myself;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Boolean getIsComment() {
		return isComment;
	}
	public void setIsComment(Boolean isComment) {
		this.isComment = isComment;
	}
}
