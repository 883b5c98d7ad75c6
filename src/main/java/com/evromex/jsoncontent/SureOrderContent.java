package com.evromex.jsoncontent;

/**
 * The product order that createPro made.
 */
public class SureOrderContent {

	private String orderNum;

	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
}
