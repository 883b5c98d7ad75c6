package com.easemob.chat;

import android.content.Context;

/**
 * Stand-in, not the EaseMob SDK: set-up of the in-process chat service (see EMChatManager).
 */
public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context context;
	boolean debugMode;

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * Each application context is a fresh start of the app's process: a context other than the
	 * last one drops this device's side (logged-in user, conversations, listeners). The server side
	 * (accounts, messages waiting for a user) stays. Delivers no event.
	 */
	public synchronized void init(Context c) {
		if (c != context) {
			context = c;
			EMChatManager.getInstance().restart();
		}
	}

	/** Logs the service's work under the tag "EMChat" when on. */
	public void setDebugMode(boolean b) {
		debugMode = b;
	}

	/**
	 * Kept for the app's call; a fresh process here never has a user from an earlier run, so there
	 * is nobody to log in automatically.
	 */
	public void setAutoLogin(boolean b) {
	}
}
