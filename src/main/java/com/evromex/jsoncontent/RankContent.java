/*
 * Holds one lawyer of the ranking list: name parts, level, office, average rating, years of work,
 * specialty text and thumb URL. It has no specialty list and no local bitmap, unlike
 * LawyerContent, so ranking data and profile data are separate classes.
 */
package com.evromex.jsoncontent;

/**
 * One lawyer of the ranking list (lawyerSort).
 */
public class RankContent {

	private Integer id;
	private String firstName;
	private String lastName;
	/**
	 * Boolean like LawyerContent.level: true, false or null when absent.
	 */
	private Boolean level;
	private String officeName;
	/**
	 * A Double average; null when the lawyer has no rating in the response.
	 */
	private Double avgPraise;
	private Integer workLife;
	private String specialty;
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
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
