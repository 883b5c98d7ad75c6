package com.easemob.chat;

/** Stand-in, not the EaseMob SDK: a text body of the in-process chat service. */
public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String text) {
		this.message = text;
	}

	public String getMessage() {
		return message;
	}
}
