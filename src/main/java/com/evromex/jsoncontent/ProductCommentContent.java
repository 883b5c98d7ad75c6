/*
 * Holds one product review: reviewer name, creation time, rating and text, all left null when
 * absent.
 */
package com.evromex.jsoncontent;

/**
 * A product review (productcomment).
 */
public class ProductCommentContent {

	private String username;
	/**
	 * Kept as the server's string; nothing here parses it into a date.
	 */
	private String createAt;
	/**
	 * A Double, so ratings may be fractional; null when the key is absent.
	 */
	private Double level;
	private String content;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCreateAt() {
		return createAt;
	}
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public Double getLevel() {
		return level;
	}
	public void setLevel(Double level) {
		this.level = level;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
