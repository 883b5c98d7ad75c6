package com.easemob;

/**
 * Stand-in, not the EaseMob SDK: an event of the in-process chat service. The data is an EMMessage
 * for EventNewMessage and a List of EMMessage for EventOfflineMessage.
 */
public class EMNotifierEvent {

	public enum Event {
		EventNewMessage, EventNewCMDMessage, EventOfflineMessage, EventConversationListChanged
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
