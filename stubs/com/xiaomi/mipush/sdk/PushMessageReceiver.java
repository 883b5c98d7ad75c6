/*
 * Command results reach onCommandResult, register ones first onReceiveRegisterResult; messages
 * reach arrived, pass-through or clicked by intent action, then flag.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in, not the Xiaomi push SDK: the app's push receiver. onReceive hands the message in an
 * intent from MiPushClient to the callback it is for.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Object m = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
		if (m instanceof MiPushCommandMessage) {
			MiPushCommandMessage c = (MiPushCommandMessage) m;
			if ("register".equals(c.getCommand())) {
				onReceiveRegisterResult(context, c);
			}
			onCommandResult(context, c);
		} else if (m instanceof MiPushMessage) {
			MiPushMessage p = (MiPushMessage) m;
			if (MiPushClient.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
				onNotificationMessageArrived(context, p);
			} else if (p.passThrough) {
				onReceivePassThroughMessage(context, p);
			} else {
				onNotificationMessageClicked(context, p);
			}
		}
	}

	public void onReceivePassThroughMessage(Context c, MiPushMessage m) {
	}

	public void onNotificationMessageClicked(Context c, MiPushMessage m) {
	}

	public void onNotificationMessageArrived(Context c, MiPushMessage m) {
	}

	public void onCommandResult(Context c, MiPushCommandMessage m) {
	}

	public void onReceiveRegisterResult(Context c, MiPushCommandMessage m) {
	}
}
