package com.easemob.chat;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in, not the EaseMob SDK: a small working chat service inside the app's process.
 *
 * Server side: accounts (name and password) and, per user, the messages sent to the user while the
 * user was not logged in on this device. Device side (this app): one logged-in user at a time (a new
 * login replaces the current one) and that user's conversations, one per partner, made on demand.
 * Logging in, sending and delivering run in order on one service thread; callbacks and events come
 * on that thread, never inside init or login. A message to the logged-in user is stored in the
 * conversation with its sender, then raised as EventNewMessage; messages that waited for the user
 * come as one EventOfflineMessage after the next login.
 *
 * The one entry for another device (the lawyer writing to the user):
 *
 *   EMChatManager.sendFromOtherDevice(String fromUser, String password, String toUser, EMMessage message)
 *
 * where message is made with EMMessage.createSendMessage and has its body added; fromUser must be an
 * account with that password, toUser an account. It returns at once and the message is delivered
 * to toUser on the service thread.
 */
public class EMChatManager {
	/** sendMessage's error codes: nobody is logged in (or the sender is not), no such receiver. */
	public static final int ERROR_NOT_LOGGED_IN = -1003, ERROR_NO_SUCH_USER = -1004;
	/** login's error code: unknown user or wrong password. */
	public static final int ERROR_INVALID_PASSWORD = -1005;
	/** createAccountOnServer's error code when the name is taken. */
	public static final int ERROR_USER_ALREADY_EXISTS = -1015;

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, List<EMMessage>> waiting = new HashMap<String, List<EMMessage>>();

	private String user;
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();

	private final ExecutorService service = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "EMChat service");
			t.setDaemon(true);
			return t;
		}
	});

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Another device: fromUser sends message to toUser. See the top of this file. */
	public static void sendFromOtherDevice(String fromUser, String password, String toUser,
			final EMMessage message) throws EaseMobException {
		synchronized (instance) {
			if (password == null || !password.equals(instance.accounts.get(fromUser))) {
				throw new EaseMobException(ERROR_INVALID_PASSWORD, "invalid user or password");
			}
			if (!instance.accounts.containsKey(toUser)) {
				throw new EaseMobException(ERROR_NO_SUCH_USER, "no such user: " + toUser);
			}
		}
		message.setFrom(fromUser);
		message.setReceipt(toUser);
		message.status = EMMessage.Status.SUCCESS;
		instance.service.execute(new Runnable() {
			public void run() {
				instance.deliver(message.received());
			}
		});
	}

	/** Nothing to set up: this service sends no pushes of its own. */
	public void setMipushConfig(String appId, String appKey) {
	}

	public synchronized void createAccountOnServer(String user, String pwd) throws EaseMobException {
		if (accounts.containsKey(user)) {
			throw new EaseMobException(ERROR_USER_ALREADY_EXISTS, "user already exists: " + user);
		}
		accounts.put(user, pwd);
		log("account " + user);
	}

	public void login(final String name, final String pwd, final EMCallBack cb) {
		service.execute(new Runnable() {
			public void run() {
				if (!checkAndLogin(name, pwd)) {
					cb.onError(ERROR_INVALID_PASSWORD, "invalid user or password");
					return;
				}
				cb.onSuccess();
				service.execute(new Runnable() {
					public void run() {
						deliverWaiting();
					}
				});
			}
		});
	}

	private synchronized boolean checkAndLogin(String name, String pwd) {
		if (pwd == null || !pwd.equals(accounts.get(name))) {
			log("login refused " + name);
			return false;
		}
		user = name;
		log("login " + name);
		return true;
	}

	public void logout(final EMCallBack cb) {
		service.execute(new Runnable() {
			public void run() {
				synchronized (EMChatManager.this) {
					user = null;
				}
				cb.onSuccess();
			}
		});
	}

	/** Conversations are always in memory; nothing to load. */
	public void loadAllConversations() {
	}

	public synchronized EMConversation getConversation(String username) {
		Map<String, EMConversation> mine = conversations.get(user);
		if (mine == null) {
			mine = new HashMap<String, EMConversation>();
			conversations.put(user, mine);
		}
		EMConversation c = mine.get(username);
		if (c == null) {
			c = new EMConversation();
			mine.put(username, c);
		}
		return c;
	}

	/**
	 * Adds the message to the conversation with its receiver, then sends it on the service thread:
	 * status becomes SUCCESS (or FAIL) before the callback is called.
	 */
	public void sendMessage(final EMMessage msg, final EMCallBack cb) {
		getConversation(msg.getTo()).addMessage(msg);
		msg.status = EMMessage.Status.INPROGRESS;
		service.execute(new Runnable() {
			public void run() {
				int error = 0;
				synchronized (EMChatManager.this) {
					if (user == null || !user.equals(msg.getFrom())) {
						error = ERROR_NOT_LOGGED_IN;
					} else if (!accounts.containsKey(msg.getTo())) {
						error = ERROR_NO_SUCH_USER;
					}
				}
				if (error != 0) {
					msg.status = EMMessage.Status.FAIL;
					log("send failed " + error);
					cb.onError(error, error == ERROR_NOT_LOGGED_IN ? "not logged in"
							: "no such user: " + msg.getTo());
					return;
				}
				msg.status = EMMessage.Status.SUCCESS;
				cb.onSuccess();
				deliver(msg.received());
			}
		});
	}

	public synchronized void deleteAllConversation() {
		conversations.remove(user);
	}

	public synchronized void deleteConversation(String username) {
		Map<String, EMConversation> mine = conversations.get(user);
		if (mine != null) {
			mine.remove(username);
		}
	}

	public synchronized void markAllConversationsAsRead() {
		Map<String, EMConversation> mine = conversations.get(user);
		if (mine != null) {
			for (EMConversation c : mine.values()) {
				c.markAllMessagesAsRead();
			}
		}
	}

	public void registerEventListener(EMEventListener l) {
		listeners.add(l);
	}

	synchronized String currentUser() {
		return user;
	}

	/** A fresh start of the app's process (EMChat.init): this device's side is dropped. */
	synchronized void restart() {
		user = null;
		conversations.clear();
		listeners.clear();
	}

	/** On the service thread: to the logged-in receiver now, else kept for its next login. */
	private void deliver(EMMessage m) {
		synchronized (this) {
			if (!m.getTo().equals(user)) {
				List<EMMessage> list = waiting.get(m.getTo());
				if (list == null) {
					list = new ArrayList<EMMessage>();
					waiting.put(m.getTo(), list);
				}
				list.add(m);
				log("kept for " + m.getTo());
				return;
			}
			getConversation(m.getFrom()).addMessage(m);
		}
		log("new message for " + m.getTo());
		raise(EMNotifierEvent.Event.EventNewMessage, m);
	}

	private void deliverWaiting() {
		List<EMMessage> list;
		String to;
		synchronized (this) {
			to = user;
			list = user == null ? null : waiting.remove(user);
			if (list == null) {
				return;
			}
			for (EMMessage m : list) {
				getConversation(m.getFrom()).addMessage(m);
			}
		}
		log(list.size() + " offline messages for " + to);
		raise(EMNotifierEvent.Event.EventOfflineMessage, list);
	}

	private void raise(EMNotifierEvent.Event event, Object data) {
		for (EMEventListener l : listeners) {
			l.onEvent(new EMNotifierEvent(event, data));
		}
	}

	private void log(String s) {
		if (EMChat.getInstance().debugMode) {
			Log.d("EMChat", s);
		}
	}
}
