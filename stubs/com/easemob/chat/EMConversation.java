package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, not the EaseMob SDK: the logged-in user's messages with one partner in the in-process
 * chat service (see EMChatManager), oldest first, kept in memory. Received messages are unread until
 * marked read.
 */
public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	/** A copy, safe to read on any thread. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** Up to pageSize messages just before startMsgId (before the end when it is not here). */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = indexOf(startMsgId);
		if (end < 0) {
			end = messages.size();
		}
		return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - pageSize), end));
	}

	/** A message already here (same id) is not added twice. */
	public synchronized void addMessage(EMMessage m) {
		if (indexOf(m.getMsgId()) < 0) {
			messages.add(m);
		}
	}

	public synchronized void removeMessage(String msgId) {
		int i = indexOf(msgId);
		if (i >= 0) {
			messages.remove(i);
		}
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int n = 0;
		for (EMMessage m : messages) {
			if (m.unread) {
				n++;
			}
		}
		return n;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage m : messages) {
			m.unread = false;
		}
	}

	public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
		int i = indexOf(msgId);
		if (i < 0) {
			return null;
		}
		if (markAsRead) {
			messages.get(i).unread = false;
		}
		return messages.get(i);
	}

	private int indexOf(String msgId) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMsgId().equals(msgId)) {
				return i;
			}
		}
		return -1;
	}
}
