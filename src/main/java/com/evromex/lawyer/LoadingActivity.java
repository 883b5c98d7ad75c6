/*
 * Drives the login screen. The phone and password fields start unfocusable until tapped. Tapping
 * the login text or its surrounding layout sends the trimmed phone and password to a LoadingTask,
 * with this activity as its LoadingCallBack. On success the callback stores the credentials,
 * registers them with EMChatTool, then either opens MenuActivity or hands control to the static
 * InLoadCallBack, and finishes every activity collected in FinishActivity.loadSuccess. Back, from
 * the key or the title bar, reopens FirstActivity first unless FirstActivity.instance is set.
 * Editing the phone clears the password.
 */
package com.evromex.lawyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.task.LoadingTask;
import com.evromex.task.LoadingTask.LoadingCallBack;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

public class LoadingActivity extends Activity implements LoadingCallBack {
	EditText loading_password;
	EditText loading_phone;

	TextView loading_load; // 登陆
	TextView loading_newuser; // 立即注册
	TextView loading_changepassword;//修改密码

	RelativeLayout loading_loadre;

	// 标题布局的修改状态抬头
	LinearLayout titleshow_back;
	TextView titleshow_backtitle; // 返回键
	TextView titleshow_title; // 名称
	Button titleshow_bt; // 右边键

	MyProgress mp; // 加载条
	ShareData sd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		init();
		// Registers this screen in the shared list, so a successful login finishes it together
		// with the other activities collected there.
		FinishActivity.loadSuccess.add(LoadingActivity.this);
	}

	public void init() {
		mp = new MyProgress(LoadingActivity.this); // 实例化加载条
		sd = new ShareData(this);

		loading_password = (EditText) findViewById(R.id.loading_password);
		loading_phone = (EditText) findViewById(R.id.loading_phone);

		loading_load = (TextView) findViewById(R.id.loading_load);
		loading_newuser = (TextView) findViewById(R.id.loading_newuser);
		loading_changepassword = (TextView) findViewById(R.id.loading_changepassword);

		loading_loadre = (RelativeLayout) findViewById(R.id.loading_loadre);

		// 标题布局的修改状态抬头
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);

		loading_newuser.setOnClickListener(new RegisterClick());
		loading_loadre.setOnClickListener(new LoadingClick());
		loading_load.setOnClickListener(new LoadingClick());
		loading_changepassword.setOnClickListener(new ChangePasswordClick());

		titleshow_back.setOnClickListener(new Back());

		// The title bar comes from a shared layout; the back text and the right button are hidden,
		// leaving the back area and the title.
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText("登录");
		titleshow_bt.setVisibility(View.GONE);

		// Both fields start unfocusable, so the keyboard does not open on entry; the EditClick
		// listeners set just below restore focusability and show the keyboard when a field is
		// tapped.
		lostFocus(loading_password);
		lostFocus(loading_phone);
		loading_password.setOnClickListener(new EditClick());
		loading_phone.setOnClickListener(new EditClick());

		passwordListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A non-null FirstActivity.instance makes this screen only finish; otherwise
			// FirstActivity is started before finishing.
			if (FirstActivity.instance != null) {
				finish();
			} else {
				Intent intent = new Intent(this, FirstActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return false;

	}

	/**
	 * 获得焦点
	 * 
	 * @param edit
	 */
	public void getFocus(EditText edit) {
		// Focusability has to be switched back on before requestFocus, because lostFocus turned it
		// off; the keyboard is then requested for this field with no flags.
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		edit.requestFocusFromTouch();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edit, 0);
	}

	/**
	 * 失去焦点
	 * 
	 * @param edit
	 */
	public void lostFocus(EditText edit) {
		edit.clearFocus();
		// While unfocusable the field takes no focus from taps, which is why each field also
		// carries an EditClick listener.
		edit.setFocusable(false);
	}

	/**
	 * 关闭键盘
	 * 
	 * @param v
	 */
	public void closeKeyBoard(View v) {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
	}

	public class LoadingClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Both trimmed fields must be non-empty. A phone of only spaces trims to length 0, so
			// nothing is sent and no message is shown.
			if (loading_password.getText().toString().trim().length() != 0
					&& loading_phone.getText().toString().trim().length() != 0) {
				// The progress bar shown here is closed at the start of loadingCallBack, whichever
				// way the login ends.
				mp.showPro();
				LoadingTask lt = new LoadingTask(LoadingActivity.this,
						LoadingActivity.this);
				lt.Loading(loading_phone.getText().toString().trim(),
						loading_password.getText().toString().trim());
			}

		}
	}

	/**
	 * 接收回调
	 */
	@Override
	public void loadingCallBack(String s, String phone, String password,
			boolean yes) {
		mp.close(); // 关闭加载条
		// 成功登录到主界面
		if (yes) {

			/**
			 * 存入本地电话与密码
			 * 
			 */
			sd.savePhone(phone);
			sd.savePassword(password);
			// The phone is passed as both arguments of registEMC, read back from ShareData right
			// after being saved.
			EMChatTool et = new EMChatTool();
			et.registEMC(sd.getPhone(), sd.getPhone());

			// The static inLoadCallBack decides where a successful login goes. When it is null
			// MenuActivity opens; otherwise the registered callback runs instead and no screen is
			// started here.
			if (inLoadCallBack == null) {
				Intent intent = new Intent(LoadingActivity.this,
						MenuActivity.class);
				startActivity(intent);
			} else {
				inLoadCallBack.inLoadCallBack();
			}
			/**
			 * 功能完成后 finish activity
			 */
			for (int i = 0; i < FinishActivity.loadSuccess.size(); i++) {
				// Finishes every activity registered in loadSuccess, including this one, since
				// onCreate added it.
				FinishActivity.loadSuccess.get(i).finish();
			}
			// Clearing FirstActivity.instance and the list means a later back from a new login
			// screen reopens FirstActivity, and the next login starts from an empty list.
			FirstActivity.instance = null;
			FinishActivity.loadSuccess.clear();
		} else {
			// On failure the message s is shown as a bottom toast, and the screen stays open with
			// its fields intact.
			MyPopUpBox.showMyBottomToast(LoadingActivity.this, s,
					Toast.LENGTH_SHORT);
		}
	}

	public interface InLoadCallBack {
		void inLoadCallBack();
	}

	/**
	 * Being static, the callback outlives any single LoadingActivity and changes only through
	 * setInLoad, so once set it applies to every later successful login.
	 */
	public static InLoadCallBack inLoadCallBack;

	// 返回值
	public class Back implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Follows the same rule as the back key in onKeyDown.
			if (FirstActivity.instance != null) {
				finish();
			} else {
				Intent intent = new Intent(LoadingActivity.this,
						FirstActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}

	// 注册键
	public class RegisterClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoadingActivity.this,
					RegisterActivity.class);
			startActivity(intent);
		}
	}
	
	//修改密码
	public class ChangePasswordClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoadingActivity.this,
					ChangePasswordActivity.class);
			startActivity(intent);
		}
	}

	public class EditClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Attached only to the two EditText fields, so the cast holds.
			EditText e = (EditText) v;

			getFocus(e);
		}

	}

	public void passwordListener() {
		loading_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change to the phone field, even a single character, empties the password
				// field, so the password must be retyped after changing the number.
				loading_password.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Sets the static callback read by loadingCallBack; passing null restores the default jump to
	 * MenuActivity.
	 */
	public static void setInLoad(InLoadCallBack inLoadCallBack) {
		LoadingActivity.inLoadCallBack = inLoadCallBack;
	}
}
