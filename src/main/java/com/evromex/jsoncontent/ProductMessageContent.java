/*
 * Holds the full detail of one product. It implements Serializable so a whole instance can be
 * passed as an Intent extra or Bundle value between screens. All fields are boxed or strings, so
 * any key absent from the response stays null.
 */
package com.evromex.jsoncontent;

import java.io.Serializable;

/**
 * Product detail (producterInfo, productmeet).
 */
public class ProductMessageContent implements Serializable {

	/**
	 * Fixed at 1, so serialized data from an older field layout is not rejected for a version
	 * mismatch; it is only matched field by field.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String title;
	/**
	 * deposit and current are independent fields; nothing here computes one from the other.
	 */
	private Double deposit;
	private String description;
	private String theme;
	private String term;
	private String standard;
	private String sue;
	private Double current;
	/**
	 * serverthumb and thumb are two separate URLs, each set on its own.
	 */
	private String serverthumb;
	private String thumb;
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
	public Double getDeposit() {
		return deposit;
	}
	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getSue() {
		return sue;
	}
	public void setSue(String sue) {
		this.sue = sue;
	}
	public Double getCurrent() {
		return current;
	}
	public void setCurrent(Double current) {
		this.current = current;
	}
	public String getServerthumb() {
		return serverthumb;
	}
	public void setServerthumb(String serverthumb) {
		this.serverthumb = serverthumb;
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
