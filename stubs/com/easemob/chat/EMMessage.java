package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in, not the EaseMob SDK: a message of the in-process chat service (see EMChatManager).
 * A message made by createSendMessage is from the logged-in user, stamped now, with status CREATE.
 */
public class EMMessage {

	public enum Type {
		TXT, VOICE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	public Direct direct;
	public Status status;
	private final Type type;
	private final String msgId;
	private final long msgTime;
	private String from;
	private String to;
	private MessageBody body;
	boolean unread;

	private EMMessage(Type type, String msgId, long msgTime) {
		this.type = type;
		this.msgId = msgId;
		this.msgTime = msgTime;
	}

	public static EMMessage createSendMessage(Type t) {
		EMMessage m = new EMMessage(t, String.valueOf(ids.incrementAndGet()),
				System.currentTimeMillis());
		m.direct = Direct.SEND;
		m.status = Status.CREATE;
		m.from = EMChatManager.getInstance().currentUser();
		return m;
	}

	/** The receiver's copy of a sent message: same id, time and body, unread. */
	EMMessage received() {
		EMMessage m = new EMMessage(type, msgId, msgTime);
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		m.from = from;
		m.to = to;
		m.body = body;
		m.unread = true;
		return m;
	}

	void setFrom(String from) {
		this.from = from;
	}

	public void addBody(MessageBody b) {
		body = b;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getMsgId() {
		return msgId;
	}

	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
