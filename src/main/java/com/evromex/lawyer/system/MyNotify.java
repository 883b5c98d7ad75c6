/*
 * Posts a high-priority, auto-cancelling notification and wakes the screen when the app is in the
 * background or the screen is locked. notifyMsg picks what a tap opens: backTalk opens the given
 * class directly, and backApp relaunches the app's launcher entry for the given activity. Each
 * call posts under the current value of the static msgId counter and then increments it, so
 * earlier notifications are not replaced.
 */
package com.evromex.lawyer.system;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class MyNotify {
	/**
	 * Shared by all calls; it is read for the notify id and then incremented.
	 */
	private static int msgId = 0;

	public static void notifyMsg(Context context, Class intentClass,
			String title, String content, String showTitle, int img,
			boolean backTalk) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		PendingIntent pendingIntent;

		if (backTalk) {
			pendingIntent = PendingIntent.getActivity(context,
					0, backTalk(context, intentClass), 0);
		} else {
			// This branch casts context to Activity, so callers passing backTalk false must pass
			// an Activity context.
			pendingIntent = PendingIntent.getActivity(context,
					0, backApp(context, (Activity) context), 0);
		}

		mBuilder.setContentTitle(title).setContentText(content)
				.setContentIntent(pendingIntent).setTicker(showTitle)
				.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH)
				.setAutoCancel(true).setOngoing(false)
				.setDefaults(Notification.DEFAULT_ALL).setSmallIcon(img);

		mNotificationManager.notify(msgId, mBuilder.build());
		
		lightScreen(context);
		
		msgId++;

	}

	// 返回应用
	public static Intent backApp(Context context, Activity activity) {

		Intent intent = new Intent("android.intent.action.MAIN");

		intent.addCategory("android.intent.category.LAUNCHER");

		// The class name is the package name plus the activity's local class name; for example,
		// package com.x and local name ui.Main give com.x.ui.Main.
		intent.setComponent(new ComponentName(context.getPackageName(),
				context.getPackageName() + "." + activity.getLocalClassName()));

		// These flags together with the MAIN action and LAUNCHER category match a launcher start,
		// so an existing task of the app is brought forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		return intent;

	}

	// 返回聊天
	public static Intent backTalk(Context context, Class gotoclass) {

		Intent intent = new Intent(context, gotoclass);
		return intent;
	}

	@SuppressWarnings("deprecation")
	private static void lightScreen(Context context) {
		// Wakes the screen for ten seconds when the app is in the background or the screen is
		// locked.
		if (AppStatus.isRunningBack(context)||(!AppStatus.isScreenUnlocked(context))) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			// The timed acquire releases the lock itself after 10000 ms, so no release call is
			// needed.
			wl.acquire(10 * 1000);
		}

	}
}
