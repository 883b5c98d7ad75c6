/*
 * Holds one order: its type fields, price, time and record strings, payment state, two party names
 * and a list of requirement entries. It is Serializable, so a whole order can be put in an Intent
 * extra or a Bundle. The requires list serializes with it only if the List implementation is
 * itself serializable, as ArrayList is. Every field is boxed and may be null.
 * AskOrderContentActivity null-checks isSuccess and isPraise, but it unboxes lawyerId directly.
 */
package com.evromex.jsoncontent;

import java.io.Serializable;
import java.util.List;

public class OrderContent implements Serializable{

	private Integer id;
	private Integer type;
	private String wsType;
	private Double price;
	private String timeSolt;
	private String createAt;
	private String recordNo;
	/**
	 * Each Requires is Serializable as well, so serializing an order carries its requirement
	 * entries along with it.
	 */
	private List<Requires> requires;
	private Integer userId;
	/**
	 * This must be non-null when an order reaches AskOrderContentActivity.getOrderContentCallBack,
	 * which unboxes it into an int.
	 */
	private Integer lawyerId;
	private String zxType;
	private Boolean linePay;
	private Boolean payed;
	private String payAt;
	private String payTrande_no;
	/**
	 * Null is possible here; AskOrderContentActivity treats null the same as false and shows the
	 * order as unfinished.
	 */
	private Boolean isSuccess;
	private String yuangao;
	private String beigao;
	/**
	 * AskOrderContentActivity treats null like false here and leaves the comment entry tappable.
	 */
	private Boolean isPraise;
	
	public Boolean getIsSuccess()
	{
		return isSuccess;
	}
	public String getYuangao() {
		return yuangao;
	}
	public void setYuangao(String yuangao) {
		this.yuangao = yuangao;
	}
	public String getBeigao() {
		return beigao;
	}
	public void setBeigao(String beigao) {
		this.beigao = beigao;
	}
	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public List<Requires> getRequires() {
		return requires;
	}
	public void setRequires(List<Requires> requires) {
		this.requires = requires;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getWsType() {
		return wsType;
	}
	public void setWsType(String wsType) {
		this.wsType = wsType;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getTimeSolt() {
		return timeSolt;
	}
	public void setTimeSolt(String timeSolt) {
		this.timeSolt = timeSolt;
	}
	public String getCreateAt() {
		return createAt;
	}
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public Boolean getLinePay() {
		return linePay;
	}
	public void setLinePay(Boolean linePay) {
		this.linePay = linePay;
	}
	public Boolean getPayed() {
		return payed;
	}
	public void setPayed(Boolean payed) {
		this.payed = payed;
	}
	public String getPayAt() {
		return payAt;
	}
	public void setPayAt(String payAt) {
		this.payAt = payAt;
	}
	public String getPayTrande_no() {
		return payTrande_no;
	}
	public void setPayTrande_no(String payTrande_no) {
		this.payTrande_no = payTrande_no;
	}
	public String getRecordNo() {
		return recordNo;
	}
	public void setRecordNo(String recordNo) {
		this.recordNo = recordNo;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getLawyerId() {
		return lawyerId;
	}
	public void setLawyerId(Integer lawyerId) {
		this.lawyerId = lawyerId;
	}
	public String getZxType() {
		return zxType;
	}
	public void setZxType(String zxType) {
		this.zxType = zxType;
	}
	public Boolean getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(Boolean isPraise) {
		this.isPraise = isPraise;
	}
	
	
}
