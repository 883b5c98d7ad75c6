/*
 * Reads and writes the app's settings in the private SharedPreferences file named "lawyer", one
 * key per value. Each save commits before returning. When a key was never written, the defaults
 * are true for first and isVisitor, false for isCompany and isLoading, and null for every string.
 */
package com.evromex.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 名称：ShareData
 * 类型：class
 * The app's saved state, one get and save pair per key. Before any login the user is a visitor, and
 * the first run is still to come.
 */
public class ShareData {
	private SharedPreferences sp;

	public ShareData(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences("lawyer", Context.MODE_PRIVATE);
	}

	public boolean getFirst() {
		return sp.getBoolean("first", true);
	}

	public void saveFirst(boolean first) {
		// commit writes synchronously on the calling thread, so a get that follows sees the new
		// value.
		sp.edit().putBoolean("first", first).commit();
	}

	public boolean getIsCompany() {
		return sp.getBoolean("isCompany", false);
	}

	public void saveIsCompany(boolean isCompany) {
		sp.edit().putBoolean("isCompany", isCompany).commit();
	}

	public boolean getIsLoading() {
		return sp.getBoolean("isLoading", false);
	}

	public void saveIsLoading(boolean isLoading) {
		sp.edit().putBoolean("isLoading", isLoading).commit();
	}

	public boolean getIsVisitor() {
		return sp.getBoolean("isVisitor", true);
	}

	public void saveIsVisitor(boolean isVisitor) {
		sp.edit().putBoolean("isVisitor", isVisitor).commit();
	}

	public String getAsrid() {
		return sp.getString("asrid", null);
	}

	public void saveAsrid(String asrid) {
		sp.edit().putString("asrid", asrid).commit();
	}

	public String getComPhone() {
		return sp.getString("comPhone", null);
	}

	public void saveComPhone(String comPhone) {
		sp.edit().putString("comPhone", comPhone).commit();
	}

	public String getCompanyName() {
		return sp.getString("companyName", null);
	}

	public void saveCompanyName(String companyName) {
		sp.edit().putString("companyName", companyName).commit();
	}

	public String getPassword() {
		return sp.getString("password", null);
	}

	public void savePassword(String password) {
		sp.edit().putString("password", password).commit();
	}

	public String getPhone() {
		return sp.getString("phone", null);
	}

	public void savePhone(String phone) {
		sp.edit().putString("phone", phone).commit();
	}

	public String getUserName() {
		return sp.getString("userName", null);
	}

	public void saveUserName(String userName) {
		sp.edit().putString("userName", userName).commit();
	}

	public String getVisitorID() {
		return sp.getString("visitorID", null);
	}

	public void saveVisitorID(String visitorID) {
		sp.edit().putString("visitorID", visitorID).commit();
	}

	/**
	 * This key has a save but no getter in this class.
	 */
	public void saveWhere(String where) {
		sp.edit().putString("where", where).commit();
	}
}
