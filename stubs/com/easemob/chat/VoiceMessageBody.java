package com.easemob.chat;

import java.io.File;

/**
 * Stand-in, not the EaseMob SDK: a voice body of the in-process chat service: the recorded file and
 * its length in seconds. Sender and receiver share the device's file system, so the receiver's local
 * file is the sender's.
 */
public class VoiceMessageBody extends MessageBody {
	private final String localUrl;
	private final int length;

	public VoiceMessageBody(File file, int seconds) {
		this.localUrl = file.getAbsolutePath();
		this.length = seconds;
	}

	public int getLength() {
		return length;
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
