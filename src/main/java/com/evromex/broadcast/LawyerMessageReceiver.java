/*
 * Handles Xiaomi push callbacks for messages addressed by topic or by alias. For alias messages,
 * the pass-through, arrival and tap callbacks each store the push extra in the static orderIdJson.
 * A tap then routes through messageWay by the extra's "type": "choiceLawyer" opens
 * ChooseLawyerActivity at once, while "record" and "wsRecord" fetch the order with
 * GetOrderContentTask, whose reply comes back to getOrderContentCallBack to open the matching
 * screen. A pass-through of type "closeConsult" is reported to the static
 * NotifyUserLawyerOutCallBack. A successful registration binds the stored phone number as the
 * alias, and every launch uses the static context, which must be set first.
 */
package com.evromex.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyer.AskingActivity;
import com.evromex.lawyer.ChooseLawyerActivity;
import com.evromex.lawyer.WritActivity;
import com.evromex.task.GetOrderContentTask;
import com.evromex.tool.ShareData;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

/**
 * A non-empty topic wins over the alias in every message callback, so a message carrying both only
 * records its topic and is never parsed or routed.
 */
public class LawyerMessageReceiver extends PushMessageReceiver implements
		GetOrderContentTask.GetOrderContentCallBack {
	/**
	 * The extra of the last push that arrived, passed through or was tapped; a tap routes with its
	 * own message's extra.
	 */
	public static String orderIdJson;
	/**
	 * messageWay and getOrderContentCallBack start activities and tasks with this field, not with
	 * a callback's own Context. A click that comes in before setContext (a new process) sets it to
	 * the application.
	 */
	public static Context context;
	
	/**
	 * Replaces the shared context for every later launch, so the last caller wins; the receiver
	 * itself only fills it in when it is still null.
	 */
	public static void setContext(Context context) {
		LawyerMessageReceiver.context = context;
	}

	/**
	 * Per-instance records of the latest message parts and command results; the callbacks below
	 * write them.
	 */
	private String mRegId;
	private String mTopic;
	private String mAlias;
	private String mMessage;
	private String mStartTime;
	private String mEndTime;
	private String mReason;
	private String mCommand;
	private long mResultCode = -1;

	/**
	 * A pass-through push opens nothing: an alias message only updates orderIdJson and may signal
	 * a closed consultation.
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		Log.d("LJW","message.getExtra()="+message.getExtra());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
			// The extra map's string form is parsed as a JSON object; a missing "type" key makes
			// getString throw, which skips the signal.
			orderIdJson = message.getExtra().toString();
			try {
				JSONObject jsono = new JSONObject(orderIdJson);
				String type = jsono.getString("type");
				if(type.equals("closeConsult")){
					// The listener is told true; any other type leaves it untouched.
					notifyUserLawyerOutCallBack.notifyUserLawyerOut(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only alias taps are routed; a tap on a topic message just records the topic.
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
			Log.d("LJW", "点击mTopic=" + mTopic);
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
			Log.d("LJW", "点击Content=" + message.getTitle());
			orderIdJson = message.getExtra().toString();
			// A tap can arrive before any screen has called setContext, so the application context
			// is used; starting an Activity from a non-Activity context requires
			// FLAG_ACTIVITY_NEW_TASK, which each launch adds.
			if (LawyerMessageReceiver.context == null) {
				setContext(context.getApplicationContext());
			}
			messageWay();
		}
	}
	
	/**
	 * Routes on the static orderIdJson rather than a parameter, so the caller must set it first.
	 * Any parse error or missing key aborts the whole route with only a stack trace, and an
	 * unknown type does nothing.
	 */
	public void messageWay() {
		try {
			JSONObject jsono = new JSONObject(orderIdJson);
			String type = jsono.getString("type");
			if (type.equals("choiceLawyer")) {
				// All three keys are read before the Intent is built, so a push missing any of
				// them opens nothing.
				String specialtyId = jsono.getString("specialtyId");
				String consultId = jsono.getString("consultId");
				String orderId = jsono.getString("recordId");
				intent = new Intent(context, ChooseLawyerActivity.class);
				// The specialty id travels under the key "notifyId".
				intent.putExtra("notifyId", specialtyId);
				intent.putExtra("orderId", orderId);
				intent.putExtra("consultId", consultId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			} else if (type.equals("record")) {
				String orderId = jsono.getString("recordId");
				if (orderId != null) {
					// The task reports back to this receiver through getOrderContentCallBack; the
					// screen it opens depends on the fetched order's type, not on the push type.
					GetOrderContentTask gt = new GetOrderContentTask(context,
							this);
					gt.getOrderContent(orderId);
				}

			} else if (type.equals("wsRecord")) {
				String orderId = jsono.getString("recordId");
				if (orderId != null) {
					GetOrderContentTask gt = new GetOrderContentTask(context,
							this);
					gt.getOrderContent(orderId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Arrival only stores the extra; nothing is opened until the user taps, and a later push
	 * overwrites orderIdJson.
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
			Log.d("LJW", "通知到达mTopic=" + mTopic);
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
			orderIdJson = message.getExtra().toString();
			Log.d("LJW", "通知到达Content=" + orderIdJson);
		}
	}

	/**
	 * Tracks the outcome of each MiPushClient command; a non-zero result code leaves the fields as
	 * they were.
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Arguments are read by position, with null for any absent slot: a list of ["x"] gives
		// cmdArg1 "x" and cmdArg2 null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				Log.d("LJW", "用户端设置别名成功");
				mAlias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				Log.d("LJW", "用户端取消别名成功");
				mAlias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				mTopic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		}
		
	}

	/**
	 * On a successful registration, binds the phone number kept by ShareData as this device's
	 * alias; the outcome of that request returns through onCommandResult as "set-alias".
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
				Log.d("LJW", "用户端小米推送注册成功");
				ShareData sd = new ShareData(context);
				MiPushClient.setAlias(context, sd.getPhone(), null);
			}
		} 
	}

	/** The Intent of the latest launch; each launch makes a new one, with only its push's extras. */
	Intent intent;

	/**
	 * Turns a fetched order into a screen through the shared static context: type 1 opens
	 * WritActivity with the order under "wenshu", and type 3 opens AskingActivity with it under
	 * "zixun". A failed fetch or any other type opens nothing, and msg is not shown.
	 */
	@Override
	public void getOrderContentCallBack(String msg, OrderContent result,
										boolean yes) {
		if (yes) {
			switch (result.getType()) {
				case 1:
					intent = new Intent(context, WritActivity.class);
					Bundle wenshuBundle = new Bundle();
					wenshuBundle.putSerializable("wenshu", result);
					intent.putExtras(wenshuBundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				case 3:
					intent = new Intent(context, AskingActivity.class);
					Bundle zixunBundle = new Bundle();
					zixunBundle.putSerializable("zixun", result);
					intent.putExtras(zixunBundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
			}
		}
	}

	/**
	 * One listener for all instances; setting it replaces the previous one, and only
	 * onReceivePassThroughMessage calls it.
	 */
	private static NotifyUserLawyerOutCallBack notifyUserLawyerOutCallBack;

	public static void setNotifyUserLawyerOutCallBack(
			NotifyUserLawyerOutCallBack notifyUserLawyerOutCallBack) {
		LawyerMessageReceiver.notifyUserLawyerOutCallBack = notifyUserLawyerOutCallBack;
	}

	public interface NotifyUserLawyerOutCallBack {
		void notifyUserLawyerOut(boolean isOut);
	}
}
