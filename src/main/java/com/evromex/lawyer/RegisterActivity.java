/*
 * First step of registration: the user enters a phone number and a verification code, which are
 * checked against the code the Verification helper reports. The helper is bound to the get-code
 * view and is given the current phone text at startup and on every edit. It returns the expected
 * code through getTokenCallBack, which stores it. The register button and its text both run
 * RegisterClick, which needs an 11-character trimmed phone and a matching code before it opens
 * Register2Activity with the phone and code. Both inputs start unfocusable and become editable
 * only when tapped, which also raises the keyboard.
 */
package com.evromex.lawyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.Verification;

public class RegisterActivity extends Activity implements Verification.GetTokenCallBack{
	Verification v;
	
	EditText register_phone;//手机号码
	EditText register_yanzhengma;//验证码
	TextView register_getyanzhengma;//获取验证码按钮
	TextView register_register;//注册文字
	RelativeLayout register_registerrl;//注册按钮
	
	
	//标题栏
	LinearLayout titleshow_back;
	TextView  titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	
	private String token;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_register);
			
			init();
			EditGet();
			// Shares the list with Register2Activity, whose successful registration finishes both
			// screens.
			FinishActivity.registerSuccess.add(this);
		}
		
		//初始化
		public void init()
		{
			titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
			titleshow_backtitle=(TextView) findViewById(R.id.titleshow_backtitle);
			titleshow_title=(TextView) findViewById(R.id.titleshow_title);
			titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
			
			register_phone=(EditText) findViewById(R.id.register_phone);
			register_yanzhengma=(EditText) findViewById(R.id.register_yanzhengma);
			register_getyanzhengma=(TextView) findViewById(R.id.register_getyanzhengma);
			register_register=(TextView) findViewById(R.id.register_register);
			register_registerrl=(RelativeLayout) findViewById(R.id.register_registerrl);
			
			titleshow_backtitle.setVisibility(View.GONE);
			titleshow_title.setText("注册");
			titleshow_bt.setVisibility(View.GONE);
			
			titleshow_back.setOnClickListener(new Back());
			register_registerrl.setOnClickListener(new RegisterClick());
			register_register.setOnClickListener(new RegisterClick());
			
			//初始化验证码
			v=new Verification(this, register_getyanzhengma);
			v.setTokenCallBack(this);
			
			// Makes both fields unfocusable so neither takes focus or shows the keyboard on
			// launch; EditClick turns focus back on when a field is tapped.
			lostFocus(register_phone);
			lostFocus(register_yanzhengma);
			
			//编辑框点击事件
			register_phone.setOnClickListener(new EditClick());
			register_yanzhengma.setOnClickListener(new EditClick());
			//获取验证码
			v.show(register_phone.getText().toString().trim(), false);
			
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Empties the shared list when this screen is destroyed, dropping the references to
			// every activity registered in it.
			FinishActivity.registerSuccess.clear();
		}
		
		public void getFocus(EditText edit)
		{
			// Focusability is restored before focus is requested, because a view marked
			// unfocusable by lostFocus cannot take focus; the keyboard is requested last, once the
			// field holds focus.
			edit.setFocusable(true);
			edit.setFocusableInTouchMode(true);
			edit.requestFocus();
			edit.requestFocusFromTouch();
			InputMethodManager keyboard=(InputMethodManager)RegisterActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.showSoftInput(edit, 0);//显示键盘
		}
		
		public void lostFocus(EditText edit)
		{
			edit.clearFocus();
			edit.setFocusable(false);
		}
		
		/**
		 * 关闭键盘
		 * 
		 * @param v
		 */
		public void closeKeyBoard(View v) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}
		
		//检测输入框状态
		public void EditGet()
		{
			register_phone.addTextChangedListener(new TextWatcher() {
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Keeps the helper in step with the number as typed; each keystroke passes the
					// full trimmed text.
					v.show(register_phone.getText().toString().trim(), false);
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
		
		@Override
		public void getTokenCallBack(String token) {
			// A null code is ignored, so the last code received stays in force.
			if(token!=null)
			{
				this.token=token;
			}
		}
		
		
		//注册按钮
		public class RegisterClick implements View.OnClickListener
		{
			@Override
			public void onClick(View v) {

				// Only the trimmed length gates this branch: " 12345678901 " passes as 11
				// characters, while a 10-digit number is rejected.
				if(register_phone.getText().toString().trim().length()!=11||register_phone.getText().toString().trim()==null||register_yanzhengma.getText().toString().trim()==null)
				{
					MyPopUpBox.showMyBottomToast(RegisterActivity.this, "数据填写错误", Toast.LENGTH_SHORT);
				}else
				{
					// The screen checks the code locally: it opens the next step only when a code
					// has been received and the trimmed entry matches it exactly.
					if(token!=null&&token.equals(register_yanzhengma.getText().toString().trim()))
					{
						Intent intent=new Intent(RegisterActivity.this, Register2Activity.class);
						intent.putExtra("phone", register_phone.getText().toString().trim());
						intent.putExtra("token", token);
						startActivity(intent);
					}else
					{
						MyPopUpBox.showMyBottomToast(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT);
					}
					
				}
				
			}
			
		}
		
		
		//返回
		public class Back implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				finish();
			}
			
		}
		
		
		//点击编辑框时事件
		public class EditClick implements View.OnClickListener
		{
			@Override
			public void onClick(View v) {
				// The cast relies on this listener being attached only to EditText fields, as it
				// is in init.
				EditText e=(EditText) v;
				getFocus(e);
			}
			
		}
		


}
