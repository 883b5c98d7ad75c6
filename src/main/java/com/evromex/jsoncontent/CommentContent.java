/*
 * Holds one comment record that links a user, a lawyer and a record id. It carries two lawyer-side
 * scores, a user score, a solved flag, text written by each side, and two creation times kept as
 * strings. Every field is a boxed type, so any of them can be null when the source leaves a value
 * out. Callers must check for null before unboxing. The accessors pass values through unchanged,
 * with no checks or conversion.
 */
package com.evromex.jsoncontent;

public class CommentContent {

	private Integer id;
	private Double lServiceScore;
	private Double lAttitudeScore;
	/**
	 * This is a Boolean, not a boolean, so it is null when unset and must be null-checked before
	 * it is used in a condition.
	 */
	private Boolean isSolve;
	private Integer userId;
	private Integer lawyerId;
	/**
	 * Creation times are kept as raw strings and are never parsed here.
	 */
	private String uCreateAt;
	private String userToLawyerContent;
	private String lawyerToUserContent;
	private String lCreateAt;
	private Double userScore;
	private Integer recordId;
	private String userName;
	
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Double getLServiceScore() {
		return lServiceScore;
	}
	public void setLServiceScore(Double lServiceScore) {
		this.lServiceScore = lServiceScore;
	}
	public Double getLAttitudeScore() {
		return lAttitudeScore;
	}
	public void setLAttitudeScore(Double lAttitudeScore) {
		this.lAttitudeScore = lAttitudeScore;
	}
	public Boolean getIsSolve() {
		return isSolve;
	}
	public void setIsSolve(Boolean isSolve) {
		this.isSolve = isSolve;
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
	public String getUCreateAt() {
		return uCreateAt;
	}
	public void setUCreateAt(String uCreateAt) {
		this.uCreateAt = uCreateAt;
	}
	public String getUserToLawyerContent() {
		return userToLawyerContent;
	}
	public void setUserToLawyerContent(String userToLawyerContent) {
		this.userToLawyerContent = userToLawyerContent;
	}
	public String getLawyerToUserContent() {
		return lawyerToUserContent;
	}
	public void setLawyerToUserContent(String lawyerToUserContent) {
		this.lawyerToUserContent = lawyerToUserContent;
	}
	/**
	 * This accessor pair has a lowercase l after get/set, unlike getLServiceScore. Code that looks
	 * up accessors by name must use them exactly as spelled.
	 */
	public String getlCreateAt() {
		return lCreateAt;
	}
	public void setlCreateAt(String lCreateAt) {
		this.lCreateAt = lCreateAt;
	}
	public Double getUserScore() {
		return userScore;
	}
	public void setUserScore(Double userScore) {
		this.userScore = userScore;
	}
	public Integer getRecordId() {
		return recordId;
	}
	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}
	
	
}
