/*
 * Resets a password using a phone number and a verification code. Verification is bound to the
 * get-code text view and is given the current phone number at init and on every phone edit. It
 * delivers the expected code through getTokenCallBack, which stores it in token. Submitting checks
 * the fields and compares the typed code with token locally before ChangePasswordTask sends the
 * phone, password and code. changePasswordCallBack closes the progress shown in changepassword and
 * then either finishes or restores the button text. The input fields start unfocusable and take
 * focus, with the keyboard, only when tapped.
 */
package com.evromex.lawyer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.task.ChangePasswordTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.Verification;

public class ChangePasswordActivity extends Activity implements ChangePasswordTask.ChangePasswordCallBack,Verification.GetTokenCallBack{
	LinearLayout titleshow_back;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	
	EditText changepassword_phone;
	EditText changepassword_yanzhengma;
	EditText changepassword_password;
	EditText changepassword_passwordsure;
	
	TextView changepassword_getyanzhengma,changepassword_change;
	RelativeLayout changepassword_changepasswordrl;
	
	MyProgress progress;
	
	Verification verification;
	/**
	 * Expected code as last delivered by Verification. It is null until the first delivery, and
	 * while null every submit fails the code check.
	 */
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		init();
		EditGet();
	}
	
	public void init(){
		progress = new MyProgress(this);
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		
		changepassword_phone = (EditText) findViewById(R.id.changepassword_phone);
		changepassword_yanzhengma = (EditText) findViewById(R.id.changepassword_yanzhengma);
		changepassword_password = (EditText) findViewById(R.id.changepassword_password);
		changepassword_passwordsure = (EditText) findViewById(R.id.changepassword_passwordsure);
		
		changepassword_getyanzhengma = (TextView) findViewById(R.id.changepassword_getyanzhengma);
		changepassword_change = (TextView) findViewById(R.id.changepassword_change);
		
		changepassword_changepasswordrl = (RelativeLayout) findViewById(R.id.changepassword_changepasswordrl);
		
		verification = new Verification(this, changepassword_getyanzhengma);
		verification.setTokenCallBack(this);
		
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_bt.setVisibility(View.GONE);
		
		titleshow_back.setOnClickListener(new Back());
		changepassword_change.setOnClickListener(new ChangePasswordClick());
		// Both the text and its surrounding layout submit, so a tap anywhere on the button area
		// runs the same checks.
		changepassword_changepasswordrl.setOnClickListener(new ChangePasswordClick());
		
		// Making the fields unfocusable keeps the keyboard closed when the screen opens; EditClick
		// restores focusability on the first tap.
		lostFocus(changepassword_phone);
		lostFocus(changepassword_yanzhengma);
		lostFocus(changepassword_password);
		lostFocus(changepassword_passwordsure);
		
		changepassword_phone.setOnClickListener(new EditClick());
		changepassword_yanzhengma.setOnClickListener(new EditClick());
		changepassword_password.setOnClickListener(new EditClick());
		changepassword_passwordsure.setOnClickListener(new EditClick());
		
		// Gives Verification the starting phone text; later changes reach it through the watcher
		// set in EditGet.
		verification.show(changepassword_phone.getText().toString().trim(), true);
	}
	
	//输入框点击事件，获取焦点
	public class EditClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			EditText e = (EditText)v;
			getFocus(e);
		}
		
	}
	
	//title返回点击事件
	public class Back implements OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	//提交事件
	public class ChangePasswordClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Phone, code and password must be non-blank after trimming. The confirmation is only
			// compared for exact equality next, so a blank confirmation fails there with the
			// mismatch message.
			if(changepassword_phone.getText().toString().trim().length()!=0&&changepassword_yanzhengma.getText().toString().trim().length()!=0&&changepassword_password.getText().toString().trim().length()!=0){
				if(changepassword_password.getText().toString().equals(changepassword_passwordsure.getText().toString())){
					// The code check is local: the trimmed input must equal the stored token. For
					// example, token "1234" and input " 1234" pass, while a missing token always
					// fails.
					if(token==null||!token.equals(changepassword_yanzhengma.getText().toString().trim())){
						MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT);
						return;
					}
					// The button text shows progress until changePasswordCallBack restores it on
					// failure; on success the screen closes instead.
					changepassword_change.setText("密码修改中...");
					changepassword(changepassword_phone.getText().toString(),changepassword_password.getText().toString(),changepassword_yanzhengma.getText().toString());
				}else{
					MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, "两次密码填写不一致", Toast.LENGTH_SHORT);
				}
			}else{
				MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, "信息填写错误", Toast.LENGTH_SHORT);
			}
		}
		
	}
	
	//修改密码
	public void changepassword(String phone,String password,String Yan){
		progress.showPro();
		ChangePasswordTask cpt = new ChangePasswordTask(this, this);
		cpt.changePassword(phone, password, Yan);
	}
	
	
	/**
	 * 获取焦点，弹出键盘
	 */
	public void getFocus(EditText edit){
		// setFocusable(false) in lostFocus also turns off touch-mode focus, so both flags are
		// restored before focus is requested and the soft keyboard is asked to appear.
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		edit.requestFocusFromTouch();
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.showSoftInput(edit, 0);
	}
	
	/**
	 * 使失去焦点
	 */
	public void lostFocus(EditText edit){
		edit.clearFocus();
		edit.setFocusable(false);
	}
	
	public void closeKeyBoard(View v){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void getTokenCallBack(String token) {
		this.token=token;
	}

	/**
	 * 密码修改回调
	 */
	@Override
	public void changePasswordCallBack(String result, boolean yes) {
		// The progress is closed on both outcomes, because changepassword shows it before every
		// request.
		progress.close();
		if(yes){
			MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, result, Toast.LENGTH_SHORT);
			finish();
		}else{
			MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, result, Toast.LENGTH_SHORT);
			changepassword_change.setText("确认修改");
			
		}
	}
	
	public void EditGet(){
		changepassword_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change in the phone field re-sends the trimmed number to Verification, so
				// it always works with the number currently typed.
				verification.show(changepassword_phone.getText().toString().trim(), true);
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
	
	
}
