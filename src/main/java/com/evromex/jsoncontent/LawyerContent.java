/*
 * Holds one lawyer or assistant profile. All fields are boxed, so keys missing from the JSON stay
 * null, and callers must check before unboxing age, workLife, countPraise, avgPraise or level. The
 * icon bitmap is filled in locally after the thumb is downloaded.
 */
package com.evromex.jsoncontent;

import android.graphics.Bitmap;
import java.util.List;

/**
 * Lawyer or assistant profile from lawyerInfo (Gson) and the choose-lawyer list (fastjson). icon is the
 * downloaded thumb, kept on the device only.
 */
public class LawyerContent {

	private Integer id;
	private String firstName;
	private String lastName;
	/**
	 * A Boolean, so the level holds only true, false or null, not a numeric grade.
	 */
	private Boolean level;
	private String officeName;
	private Double avgPraise;
	private Integer workLife;
	/**
	 * The single specialty string and the specialtys list are separate fields; neither is derived
	 * from the other, and either may be null.
	 */
	private String specialty;
	private List<Specialty> specialtys;
	private String thumb;
	private String phone;
	private Integer age;
	private Integer countPraise;
	private String lawyerIntroduce;
	/**
	 * Transient, so Gson skips it by default and it stays null until a caller sets the downloaded
	 * bitmap.
	 */
	private transient Bitmap icon;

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
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public Boolean getLevel() {
		return level;
	}
	public void setLevel(Boolean level) {
		this.level = level;
	}
	public String getOfficeName() {
		return officeName;
	}
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}
	public Double getAvgPraise() {
		return avgPraise;
	}
	public void setAvgPraise(Double avgPraise) {
		this.avgPraise = avgPraise;
	}
	public Integer getWorkLife() {
		return workLife;
	}
	public void setWorkLife(Integer workLife) {
		this.workLife = workLife;
	}
	public String getSpecialty() {
		return specialty;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public List<Specialty> getSpecialtys() {
		return specialtys;
	}
	public void setSpecialtys(List<Specialty> specialtys) {
		this.specialtys = specialtys;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public Integer getCountPraise() {
		return countPraise;
	}
	public void setCountPraise(Integer countPraise) {
		this.countPraise = countPraise;
	}
	public String getLawyerIntroduce() {
		return lawyerIntroduce;
	}
	public void setLawyerIntroduce(String lawyerIntroduce) {
		this.lawyerIntroduce = lawyerIntroduce;
	}
	public Bitmap getIcon() {
		return icon;
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
