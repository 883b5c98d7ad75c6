/*
 * Holds the current user's account, for a person or a company. It is Serializable so the whole
 * object can be stored or passed between screens. Every field is boxed or a string, so keys
 * missing from a response stay null.
 */
package com.evromex.jsoncontent;

import java.io.Serializable;

/**
 * The current user, a person or a company (login, tourist, info). qq holds the e-mail.
 */
public class UserContent implements Serializable {

	/**
	 * Fixed at 1, so a stored copy still deserializes after fields are added, with the new fields
	 * left null.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String phone;
	private String thumb;
	private String address;
	private String qq;
	private String companyabout;
	/**
	 * The signing start and end times are kept as the server's strings; nothing here compares or
	 * parses them.
	 */
	private String signingTime;
	private String endsigningTime;
	private String largerthumb;
	private String device;
	/**
	 * Boxed point total; null, not 0, when absent.
	 */
	private Integer integral;
	/**
	 * Null when the response leaves it out, so treat null separately from false before unboxing.
	 */
	private Boolean isEnterprise;
	/**
	 * Boxed id of a lawyer linked to this user; null when none is present.
	 */
	private Integer userConnLawyerId;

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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getCompanyabout() {
		return companyabout;
	}
	public void setCompanyabout(String companyabout) {
		this.companyabout = companyabout;
	}
	public String getSigningTime() {
		return signingTime;
	}
	public void setSigningTime(String signingTime) {
		this.signingTime = signingTime;
	}
	public String getEndsigningTime() {
		return endsigningTime;
	}
	public void setEndsigningTime(String endsigningTime) {
		this.endsigningTime = endsigningTime;
	}
	public String getLargerthumb() {
		return largerthumb;
	}
	public void setLargerthumb(String largerthumb) {
		this.largerthumb = largerthumb;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public Integer getIntegral() {
		return integral;
	}
	public void setIntegral(Integer integral) {
		this.integral = integral;
	}
	public Boolean getIsEnterprise() {
		return isEnterprise;
	}
	public void setIsEnterprise(Boolean isEnterprise) {
		this.isEnterprise = isEnterprise;
	}
	public Integer getUserConnLawyerId() {
		return userConnLawyerId;
	}
	public void setUserConnLawyerId(Integer userConnLawyerId) {
		this.userConnLawyerId = userConnLawyerId;
	}
}
