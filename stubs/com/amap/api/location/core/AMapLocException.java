package com.amap.api.location.core;

/**
 * Stand-in, not the AMap location SDK: the outcome carried by every AMapLocation. Error code 0
 * (made with no message) is a fix with a city; a message means it failed, with code 1.
 */
public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException() {
		super("success");
		errorCode = 0;
	}

	public AMapLocException(String msg) {
		super(msg);
		errorCode = 1;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
