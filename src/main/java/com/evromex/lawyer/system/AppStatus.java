package com.evromex.lawyer.system;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import java.util.List;

/**
 * 名称：AppStatus
 * 类型：class
 * Whether the app is in the background, and whether the screen is in use (see isScreenUnlocked).
 */
public class AppStatus {

	// 应用是否在后台
	public static boolean isRunningBack(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	// Whether the screen is unlocked. The callers notify and light the screen when
	// isRunningBack || !isScreenUnlocked, that is when the user can't see the chat.
	public static boolean isScreenUnlocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return !km.inKeyguardRestrictedInputMode();
	}
}
