/*
 * Wraps the Xiaomi push client: registerPush passes the stored context with this app's id and key,
 * and unregisterPush stops delivery for the same context.
 */
package com.evromex.tool;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送的注册和注销。注册结果由LawyerMessageReceiver.onReceiveRegisterResult接收，并在那里设置别名。
 */
public class MiPushTool {
	// 小米推送的AppId和AppKey
	private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	/**
	 * The context given at construction is used for both registration and unregistration.
	 */
	private Context context;

	public MiPushTool(Context context) {
		this.context = context;
	}

	// 注册小米推送
	public void registerPush() {
		MiPushClient.registerPush(context, APP_ID, APP_KEY);
	}

	// 注销小米推送
	public void unregisterPush() {
		MiPushClient.unregisterPush(context);
	}
}
