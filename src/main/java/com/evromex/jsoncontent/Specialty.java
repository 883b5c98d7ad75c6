/*
 * Holds one specialty name, as an element of LawyerContent.specialtys.
 */
package com.evromex.jsoncontent;

/**
 * A lawyer's specialty.
 */
public class Specialty {

	private String specialtyName;

	public String getSpecialtyName() {
		return specialtyName;
	}
	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}
}
