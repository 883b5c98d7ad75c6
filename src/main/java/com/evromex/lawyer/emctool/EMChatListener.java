/*
 * Routes chat SDK events to app screens through three static callback slots. setListener registers
 * one SDK listener, which hands one-to-one text and voice messages and offline batches to the
 * matching slot, and only logs command and conversation-change events. Each setter replaces the
 * slot's previous receiver, so one screen at a time gets each event kind. The slot that a routed
 * event uses has to be set before that event arrives.
 */
package com.evromex.lawyer.emctool;

import android.util.Log;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.util.List;

public class EMChatListener {

	// 用户名
	private static String userName = "默认用户";

	/**
	 * Each slot holds one receiver; a later setter call replaces the earlier one.
	 */
	public static TextCallBack textCallBack;
	public static VoiceCallBack voiceCallBack;
	public static OffLineTextCallBack offLineTextCallBack;

	public static void setTextCallBack(TextCallBack textCallBack) {
		EMChatListener.textCallBack = textCallBack;
	}

	public static void setVoiceCallBack(VoiceCallBack voiceCallBack) {
		EMChatListener.voiceCallBack = voiceCallBack;
	}

	public static void setOffLineTextCallBack(
			OffLineTextCallBack offLineTextCallBack) {
		EMChatListener.offLineTextCallBack = offLineTextCallBack;
	}

	// 设置用户名
	public static void setUserName(String userName) {
		EMChatListener.userName = userName;
	}

	// 添加监听函数
	public static void setListener() {
		// Each call registers a new anonymous listener; the application calls this once in
		// onCreate.
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent event) {
				switch (event.getEvent()) {

				// 有新消息
				case EventNewMessage:

					EMMessage message = (EMMessage) event.getData();

					// Group messages are dropped here; only one-to-one chats reach the callbacks.
					if (message.getChatType() != EMMessage.ChatType.GroupChat) {

						// Only TXT and VOICE are forwarded; any other message type is ignored.
						if (message.getType().equals(EMMessage.Type.TXT)) {
							TextMessageBody txtBody = (TextMessageBody) message
									.getBody();
							textCallBack
									.textCallBack(message.getFrom(),
											message.getTo(), txtBody);
						} else if (message.getType().equals(EMMessage.Type.VOICE)) {
							VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message
									.getBody();
							voiceCallBack.voiceCallBack(message.getFrom(),
									message.getTo(), voiceMessageBody);
						}
					}
					break;
				// 命令消息
				case EventNewCMDMessage:

					Log.d("LJW", "透传消息");
					break;
				// 离线消息
				case EventOfflineMessage:

					Log.d("LJW", "离线消息");
					// For this event the payload is the whole list of messages queued while
					// offline, not a single message.
					List<EMMessage> messages = (List<EMMessage>) event.getData();

					offLineTextCallBack.offLineTextCallBack(messages);

					break;
				// 会话列表已变化
				case EventConversationListChanged:

					Log.d("LJW", "特殊情况");
					break;
				default:
					break;

				}

			}
		});
	}

	// 文本消息监听
	public interface TextCallBack {
		public void textCallBack(String from, String to,
				TextMessageBody textMessageBody);
	}

	// 语音消息监听
	public interface VoiceCallBack {
		public void voiceCallBack(String from, String to,
				VoiceMessageBody voiceMessageBody);
	}

	// 离线消息
	public interface OffLineTextCallBack {
		public void offLineTextCallBack(List<EMMessage> Messages);
	}

}
