package com.easemob;

/**
 * Stand-in, not the EaseMob SDK: receives the events of the in-process chat service (see
 * com.easemob.chat.EMChatManager), on the service's own thread.
 */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
