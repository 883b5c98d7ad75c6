/*
 * Splash screen that can refresh a visitor account before moving on. When ShareData marks a
 * visitor, a GetVisitorTask runs first, and its callback stores the returned id and phone and
 * registers that phone with EMChatTool. Either way a Thr thread waits 2000 ms and signals the
 * Handler, which opens WelcomeActivity or MenuActivity depending on getFirst and finishes the
 * splash.
 */
package com.evromex.lawyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.task.GetVisitorTask;
import com.evromex.task.GetVisitorTask.GetVisitorCallBack;
import com.evromex.tool.ShareData;

/**
 * Logo
 */
public class LogoActivity extends Activity implements GetVisitorCallBack {
	ShareData sd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		init();
		initEvent();
	}

	// 初始化
	private void init() {
		sd = new ShareData(LogoActivity.this);
	}

	// 初始化监听
	private void initEvent() {
		checkVisitor();
	}

	/**
	 * 检查游客
	 */
	public void checkVisitor() {
		if (sd.getIsVisitor()) {
			getVisitorID();
		} else {
			new Thread(new Thr()).start();
		}
	}

	/**
	 * 获取游客ID
	 */
	public void getVisitorID() {

		GetVisitorTask gt = new GetVisitorTask(this, LogoActivity.this,
				sd.getVisitorID());
		gt.execute();
	}

	@Override
	public void getVisitorCallBack(String msg, UserContent uc, boolean yes) {
		Log.d("Lawyer", "游客接口返回" + yes);
		// The stored asrid is reset whether or not the visitor request succeeded.
		sd.saveAsrid(null);
		if (yes) {

			sd.saveVisitorID(uc.getId() + "");
			sd.savePhone(uc.getPhone());

			/** 环信注册 **/
			EMChatTool et = new EMChatTool();
			et.registEMC(uc.getPhone(), uc.getPhone());

		}
		// The delayed jump starts in both outcomes, so a failed visitor request still leaves the
		// splash.
		new Thread(new Thr()).start();
	}

	@SuppressLint("HandlerLeak")
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (sd.getFirst()) {
				intent = new Intent(LogoActivity.this, WelcomeActivity.class);

			} else {

				intent = new Intent(LogoActivity.this, MenuActivity.class);
			}
			startActivity(intent);
			finish();
		}
	};

	public class Thr implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(2000);
				h.sendEmptyMessage(0);
			} catch (Exception e) {
			}

		}

	}

	Intent intent;
}
