package com.easemob.exceptions;

/**
 * Stand-in, not the EaseMob SDK: a failure of the in-process chat service with its error code
 * (-1015: the user name is taken).
 */
public class EaseMobException extends Exception {
	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
