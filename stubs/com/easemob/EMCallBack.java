package com.easemob;

/**
 * Stand-in, not the EaseMob SDK: the callback of the in-process chat service in com.easemob.chat
 * (see EMChatManager). Called off the calling thread.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
