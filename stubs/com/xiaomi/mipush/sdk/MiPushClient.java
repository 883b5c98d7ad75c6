package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in, not the Xiaomi push SDK: push registration and delivery inside the app's process.
 * Answers go as broadcasts to the app's own receivers of com.xiaomi.mipush.RECEIVE_MESSAGE (its
 * PushMessageReceiver declared in the manifest, found by the package manager): registerPush answers
 * "register" with code 0 and a new registration id, setAlias answers "set-alias" with code 0 and
 * the alias; after unregisterPush nothing answers and no push is delivered.
 *
 * The one entry for the push server:
 *
 *   MiPushClient.pushFromServer(Context context, String alias, String title, String content,
 *           Map<String, String> extra, boolean passThrough)
 *
 * delivers a push to the app when it is registered and has set that alias. A pass-through push
 * goes to onReceivePassThroughMessage. A notification push goes to onNotificationMessageArrived
 * and is shown in the notification bar; tapping it (sending its content intent) reaches
 * onNotificationMessageClicked.
 */
public class MiPushClient {
	static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
	static final String EXTRA_MESSAGE = "mipush_message";

	private static String regId;
	private static String alias;
	private static int notifyId;

	public static synchronized void registerPush(Context c, String appId, String appKey) {
		regId = UUID.randomUUID().toString();
		alias = null;
		send(c, ACTION_RECEIVE_MESSAGE, new MiPushCommandMessage("register",
				Collections.singletonList(regId), 0));
	}

	public static synchronized void setAlias(Context c, String alias, String category) {
		if (regId == null) {
			return;
		}
		MiPushClient.alias = alias;
		send(c, ACTION_RECEIVE_MESSAGE, new MiPushCommandMessage("set-alias",
				Collections.singletonList(alias), 0));
	}

	public static synchronized void unregisterPush(Context c) {
		regId = null;
		alias = null;
	}

	/** The push server sends a push to alias. See the top of this file. */
	public static synchronized void pushFromServer(Context context, String alias, String title,
			String content, Map<String, String> extra, boolean passThrough) {
		if (regId == null || alias == null || !alias.equals(MiPushClient.alias)) {
			return;
		}
		MiPushMessage m = new MiPushMessage(alias, title, content, extra, passThrough);
		if (passThrough) {
			send(context, ACTION_RECEIVE_MESSAGE, m);
			return;
		}
		send(context, ACTION_MESSAGE_ARRIVED, m);
		for (Intent tap : receiverIntents(context, ACTION_RECEIVE_MESSAGE, m)) {
			notifyId++;
			PendingIntent pi = PendingIntent.getBroadcast(context, notifyId, tap,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification n = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title)
					.setContentText(content).setContentIntent(pi).setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(notifyId, n);
		}
	}

	private static void send(Context c, String action, Serializable m) {
		for (Intent i : receiverIntents(c, action, m)) {
			c.sendBroadcast(i);
		}
	}

	private static List<Intent> receiverIntents(Context c, String action, Serializable m) {
		List<Intent> intents = new ArrayList<Intent>();
		for (ResolveInfo r : c.getPackageManager().queryBroadcastReceivers(
				new Intent(action).setPackage(c.getPackageName()), 0)) {
			Intent i = new Intent(action);
			i.setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
			i.putExtra(EXTRA_MESSAGE, m);
			intents.add(i);
		}
		return intents;
	}
}
