package com.evromex.jsoncontent;

import java.io.Serializable;

/**
 * The lawyer or assistant a consultation is joined to (connLawyer, choiceLawyerById). phone is the
 * partner's chat name.
 */
public class SimpleAskContent implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String firstName;
	private String phone;
	private String thumb;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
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
}
