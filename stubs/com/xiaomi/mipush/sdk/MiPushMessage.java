package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in, not the Xiaomi push SDK: a push message as MiPushClient hands it to the app's
 * PushMessageReceiver, inside the intent.
 */
public class MiPushMessage implements Serializable {
	private final String content;
	private final HashMap<String, String> extra;
	private final String alias;
	private final String title;
	final boolean passThrough;

	MiPushMessage(String alias, String title, String content, Map<String, String> extra,
			boolean passThrough) {
		this.alias = alias;
		this.title = title;
		this.content = content;
		this.extra = new HashMap<String, String>(extra);
		this.passThrough = passThrough;
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	/** Pushes go to an alias here, never to a topic. */
	public String getTopic() {
		return null;
	}

	public String getAlias() {
		return alias;
	}

	public String getTitle() {
		return title;
	}
}
