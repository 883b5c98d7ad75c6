package com.easemob.chat;

/**
 * Stand-in, not the EaseMob SDK: the in-process chat service (see EMChatManager) has no groups, so
 * there is nothing to load.
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
