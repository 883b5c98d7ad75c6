/*
 * Wraps the chat SDK for the app: start-up setup, account creation, login and logout, reading and
 * deleting a contact's conversation, unread handling, and sending text or voice. Conversations are
 * looked up by the contact's username. Each send adds the message to that local conversation, then
 * hands it to the SDK, whose asynchronous result fires the single static MessageSendCallBack if
 * one is set. registEMC, load and logoutEMC are instance methods; every other method is static.
 */
package com.evromex.lawyer.emctool;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.evromex.lawyer.R;

import java.io.File;
import java.util.List;

public class EMChatTool {
	/**
	 * Both success and failure call it, so it signals that a send finished, not that it succeeded.
	 */
	public static MessageSendCallBack messageSendCallBack;

	// 做初始化工作
	public static void getInstance(Context context) {

		// Initialises the SDK with the given context, then sets push config and turns on debug
		// logging.
		EMChat.getInstance().init(context);
		// 小米推送配置
		EMChatManager.getInstance().setMipushConfig("YOUR_MIPUSH_APP_ID",
				"YOUR_MIPUSH_APP_KEY");

		// 开启调试模式
		EMChat.getInstance().setDebugMode(true);

	}

	// 注册环信账号
	public void registEMC(final String name, final String password) {

		// The account call runs synchronously and reports failure by throwing, so it is moved onto
		// a new thread to keep the caller free; Looper.prepare gives that thread a message loop.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				try {
					EMChatManager.getInstance().createAccountOnServer(name,
							password);
				} catch (EaseMobException e) {
					// 注册失败
					int errorCode = e.getErrorCode();
					Log.d("LJW", "errorCode" + errorCode);
					// Failure is only logged: three known codes get their own line, any other code
					// logs the exception text, and the caller is not told.
					if (errorCode == -1001) {
						Log.d("LJW", "网络异常，请检查网络！");
					} else if (errorCode == -1015) {
						Log.d("LJW", "用户已存在！");
					} else if (errorCode == -1021) {
						Log.d("LJW", "注册失败，无权限！");
					} else {
						Log.d("LJW", "注册失败: " + e.getMessage());
					}
				}
			}
		}).start();
	}

	// 让用户登录到聊天服务器,并加载数据
	public void load(final Activity activity, String userName, String password) {

		EMChatManager.getInstance().login(userName, password, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {

						// Loading groups and conversations into memory runs on the activity's UI
						// thread via runOnUiThread, whatever thread delivers the callback.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();

								Log.d("LJW", "登陆聊天服务器成功！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.d("LJW", "登陆聊天服务器失败！");
					}
				});

		// 加载所有群组信息
		EMGroupManager.getInstance().loadAllGroups();

	}

	// 是否自动登录
	public static void autoLoad(boolean isAutoLoad) {
		// The application passes false, so login is left to load.
		EMChat.getInstance().setAutoLogin(isAutoLoad);
	}

	// 退出登录
	public void logoutEMC() {
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				Log.d("LJW", "退出登录成功");

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}

	// 获取某人聊天记录
	public static List<EMMessage> getChatContent(String username) {
		// Unlike getAllTalkContent, this reloads every conversation into memory first, so stored
		// history is present before the lookup.
		EMChatManager.getInstance().loadAllConversations();// 加载所有会话到内存
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);
		// 获取此会话的所有消息
		List<EMMessage> messages = conversation.getAllMessages();
		return messages;
	}

	// 从startMsgId开始，从本地数据库加载某人的20条消息
	public static List<EMMessage> getSomeChatContent(String username,
			String startMsgId) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);

		// 获取固定数目的消息，“参数”获取的起始消息，20获取的总数目
		List<EMMessage> messages = conversation.loadMoreMsgFromDB(startMsgId,
				20);
		return messages;
	}

	// 发送文本消息
	public static void sendText(final Context context, String talkPerson,
			String content, String from) {

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(talkPerson);

		// 创建一条文本消息

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// 设置消息body
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		// 设置要发给谁,用户username或者群聊groupid
		message.setReceipt(talkPerson);
		// Added to the conversation before sending, so it is in local history whatever the send
		// outcome.
		conversation.addMessage(message);

		// 发送的是tell_lawyer提示信息时，发送后从会话中删除这一条信息
		String msgid = null;
		// The message id is noted only when the content equals the tell_lawyer string resource.
		if (content.equals(context.getResources().getString(R.string.tell_lawyer))) {
			msgid = message.getMsgId();
		}

		// 发送消息
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				Log.d("LJW", "发送成功");
				if (messageSendCallBack != null) {
					messageSendCallBack.MessageSendCallBack();
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				Log.d("LJW", "发送失败" + errorMessage + errorCode);
				if (messageSendCallBack != null) {
					messageSendCallBack.MessageSendCallBack();
				}
			}
		});

		// Runs right after sendMessage returns, without waiting for the send callback: the prompt
		// is still sent, but it drops out of local history.
		if (msgid != null)
			conversation.removeMessage(msgid);

	}

	// 发送语音消息
	public static void sendVoice(String talkPerson, File filePath, int time) {

		// 获取到和对方的聊天会话
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(talkPerson);

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);

		// time is handed to the voice body as the recording's length, together with its file.
		VoiceMessageBody voiceMessageBody = new VoiceMessageBody(filePath, time);

		message.addBody(voiceMessageBody);

		message.setReceipt(talkPerson);

		conversation.addMessage(message);

		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				// 发送成功
				if (messageSendCallBack != null) {
					messageSendCallBack.MessageSendCallBack();
				}

				Log.d("LJW", "发送语音成功");

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				Log.d("LJW", "发送语音失败" + errorMessage + errorCode);
				if (messageSendCallBack != null) {
					messageSendCallBack.MessageSendCallBack();
				}

			}

		});
	}

	// 清空所有聊天记录
	public static void deleteAllTalkContent() {
		EMChatManager.getInstance().deleteAllConversation();
	}

	// 删除和某个user会话
	public static void deleteSomeoneTalkContent(String phone) {
		EMChatManager.getInstance().deleteConversation(phone);
	}

	// 获取某人的所有消息
	public static List<EMMessage> getAllTalkContent(String username) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);
		// Reads whatever is already in memory for this contact, without reloading conversations.
		List<EMMessage> list = conversation.getAllMessages();
		return list;
	}

	// 获取某人最后一条会话
	public static EMMessage getLastTalkContent(String username) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);
		EMMessage emmessage = conversation.getLastMessage();
		return emmessage;
	}

	// 获取某人消息
	public static List<EMMessage> getSomeTalkContent(String username,
			String startMsgId, int howMany) {

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);

		List<EMMessage> messages = conversation.loadMoreMsgFromDB(startMsgId,
				howMany);

		return messages;
	}

	// 获取所有未读消息
	public static Integer getAllUnreadCount(String username) {

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);

		int count = conversation.getUnreadMsgCount();

		return count;
	}

	// 清除某人的未读消息
	public static void clearnSomeOneUnRead(String username) {

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);

		// Affects this contact only; clearnAllUnRead covers every conversation.
		conversation.markAllMessagesAsRead();

	}

	// 清除所有未读消息
	public static void clearnAllUnRead() {
		EMChatManager.getInstance().markAllConversationsAsRead();
	}

	// 设置某个消息为已读
	public static void setContentRead(String username, String msgid) {

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);

		// The returned message is discarded; the call is made for the read marking that the true
		// flag requests.
		conversation.getMessage(msgid, true);

	}

	public interface MessageSendCallBack {
		public void MessageSendCallBack();
	}

	/**
	 * Replaces any earlier listener; passing null stops send notifications, since both callbacks
	 * check for null.
	 */
	public static void setMessageSend(MessageSendCallBack messageSendCallBack) {
		EMChatTool.messageSendCallBack = messageSendCallBack;
	}

}
