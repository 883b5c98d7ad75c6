/*
 * Fragment-capable counterpart of BaseActivity: same notifications for text, voice and offline
 * events, and the same takeover of EMChatListener's callbacks on resume, but it does not request a
 * titleless window.
 */
package com.evromex.lawyer.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.lawyer.R;
import com.evromex.lawyer.TalkActivity;
import com.evromex.lawyer.emctool.EMChatListener;
import com.evromex.lawyer.system.MyNotify;
import com.evromex.sqlit.MySQLite;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements
		EMChatListener.TextCallBack, EMChatListener.VoiceCallBack,
		EMChatListener.OffLineTextCallBack {
	/**
	 * Package-private database helper, created in onCreate against this activity's context.
	 */
	MySQLite ms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ms = new MySQLite(BaseFragmentActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on each resume makes this screen the receiver of all three event kinds until
		// another base screen resumes.
		EMChatListener.setOffLineTextCallBack(this);
		EMChatListener.setTextCallBack(this);
		EMChatListener.setVoiceCallBack(this);
	}

	@Override
	public void offLineTextCallBack(List<EMMessage> messages) {
		MyNotify.notifyMsg(BaseFragmentActivity.this, TalkActivity.class, "新消息",
				"您有" + messages.size() + "条未读消息", "您有新消息了", R.drawable.soft_icon,
				true);
	}

	@Override
	public void voiceCallBack(String from, String to,
			VoiceMessageBody voiceMessageBody) {
		// Voice bodies carry no text, so the notification uses a fixed line.
		MyNotify.notifyMsg(BaseFragmentActivity.this, TalkActivity.class, "新消息",
				"您有一条语音消息", "您有新消息了", R.drawable.soft_icon, true);
	}

	@Override
	public void textCallBack(String from, String to,
			TextMessageBody textMessageBody) {
		// The message text itself becomes the notification content.
		MyNotify.notifyMsg(BaseFragmentActivity.this, TalkActivity.class, "新消息",
				textMessageBody.getMessage(), "您有新消息了", R.drawable.soft_icon,
				true);
	}
}
