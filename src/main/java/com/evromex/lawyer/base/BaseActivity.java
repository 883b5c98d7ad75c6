/*
 * Base for titleless activities that turn incoming chat events into system notifications which
 * open TalkActivity. The static callback slots in EMChatListener hold one receiver each, so the
 * base activity that resumed last receives all three kinds of event.
 */
package com.evromex.lawyer.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.lawyer.R;
import com.evromex.lawyer.TalkActivity;
import com.evromex.lawyer.emctool.EMChatListener;
import com.evromex.lawyer.system.MyNotify;
import com.evromex.sqlit.MySQLite;

import java.util.List;

// 作为基础Activity，基础Acticity会注册，实现全局监听
public class BaseActivity extends Activity implements EMChatListener.TextCallBack,
		EMChatListener.VoiceCallBack, EMChatListener.OffLineTextCallBack {
	/**
	 * Package-private database helper, created in onCreate against this activity's context.
	 */
	MySQLite ms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is set, so this runs before
		// subclasses call setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ms = new MySQLite(BaseActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Done in onResume, not onCreate, so returning to this screen takes the callbacks back
		// from a screen shown in between.
		EMChatListener.setTextCallBack(this);
		EMChatListener.setVoiceCallBack(this);
		EMChatListener.setOffLineTextCallBack(this);
	}

	@Override
	public void voiceCallBack(String from, String to,
			VoiceMessageBody voiceMessageBody) {
		MyNotify.notifyMsg(BaseActivity.this, TalkActivity.class, "新消息",
				"您有一条语音消息", "您有新消息了", R.drawable.soft_icon, true);
	}

	@Override
	public void textCallBack(String from, String to,
			TextMessageBody textMessageBody) {
		MyNotify.notifyMsg(BaseActivity.this, TalkActivity.class, "新消息",
				textMessageBody.getMessage(), "您有新消息了", R.drawable.soft_icon,
				true);
	}

	@Override
	public void offLineTextCallBack(List<EMMessage> messages) {
		// Offline messages are summarised by count, e.g. a batch of 3 gives 您有3条未读消息.
		MyNotify.notifyMsg(BaseActivity.this, TalkActivity.class, "新消息",
				"您有" + messages.size() + "条未读消息", "您有新消息了", R.drawable.soft_icon,
				true);
	}
}
