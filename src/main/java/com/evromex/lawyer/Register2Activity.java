/*
 * Second step of registration. It receives the phone and code from RegisterActivity and collects a
 * password typed twice. When both trimmed entries are non-empty and equal, RegisterTask sends the
 * phone, password and code. A successful reply finishes every activity in
 * FinishActivity.registerSuccess, this one included, and in either case the server message is
 * shown as a toast.
 */
package com.evromex.lawyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.task.RegisterTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

public class Register2Activity extends Activity implements RegisterTask.RegisterCallBack{
	MyProgress mp;
	ShareData sd;
	
	EditText register_password;//密码
	EditText register_surepassword;//确认密码
	RelativeLayout register_registerrl;//注册按钮
	TextView register_register;//注册文字
	
	//标题栏
	LinearLayout titleshow_back;
	TextView  titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	
	private String phone;
	private String token;
	private String password;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_register2);
			
			init();
			// Added to the shared list so a successful registration can close both steps of the
			// flow at once.
			FinishActivity.registerSuccess.add(this);
			
		}
		
		//初始化
		public void init()
		{
			mp=new MyProgress(this);
			sd=new ShareData(this);
			
			Intent intent=getIntent();
			// Both extras come from RegisterActivity; they are kept only to be sent with the
			// password in register.
			phone=intent.getStringExtra("phone");
			token=intent.getStringExtra("token");
			
			
			titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
			titleshow_backtitle=(TextView) findViewById(R.id.titleshow_backtitle);
			titleshow_title=(TextView) findViewById(R.id.titleshow_title);
			titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
			
			register_password=(EditText) findViewById(R.id.register_password);
			register_surepassword=(EditText) findViewById(R.id.register_surepassword);
			register_registerrl=(RelativeLayout) findViewById(R.id.register_registerrl);
			register_register=(TextView) findViewById(R.id.register_register);
			register_registerrl=(RelativeLayout) findViewById(R.id.register_registerrl);
			
			titleshow_back.setOnClickListener(new Back());
			titleshow_backtitle.setVisibility(View.GONE);
			titleshow_title.setText("注册");
			titleshow_bt.setVisibility(View.GONE);
			register_registerrl.setOnClickListener(new RegisterClick());
			register_registerrl.setOnClickListener(new RegisterClick());
		}
		
		//注册
		public void register(String password)
		{
			// The progress shown here is closed at the start of registerCaccBack, whatever the
			// result.
			mp.showPro();
			RegisterTask rt=new RegisterTask(this, this);
			rt.register(phone, password, token);
		}
		
		//注册回调
		@Override
		public void registerCaccBack(String msg, boolean yes) {
			mp.close();
			if(yes)
			{
				// Finishes each non-null registered activity, then clears the list; the toast
				// below still shows the message on success and on failure.
				for(int i=0;i<FinishActivity.registerSuccess.size();i++)
				{
					if(FinishActivity.registerSuccess.get(i)!=null)
					{
						FinishActivity.registerSuccess.get(i).finish();
					}
				}
				FinishActivity.registerSuccess.clear();
			}
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
		
		
		
		//注册按钮
		public class RegisterClick implements View.OnClickListener
		{
			@Override
			public void onClick(View v) {
				
				// Trimming means a field of only spaces counts as empty, so "  " in either box
				// gives the data-error toast.
				if(register_password.getText().toString().trim().length()==0||register_surepassword.getText().toString().trim().length()==0)
				{
					MyPopUpBox.showMyBottomToast(Register2Activity.this, "数据填写错误", Toast.LENGTH_SHORT);
				}else
				{
					// Equality is checked on the trimmed values, so "abc " and "abc" match and
					// "abc" is what gets registered.
					if(register_password.getText().toString().trim().equals(register_surepassword.getText().toString().trim()))
					{
						password=register_password.getText().toString().trim();
						register(register_password.getText().toString().trim());
					}else
					{
						MyPopUpBox.showMyBottomToast(Register2Activity.this, "密码不一致", Toast.LENGTH_SHORT);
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

}
