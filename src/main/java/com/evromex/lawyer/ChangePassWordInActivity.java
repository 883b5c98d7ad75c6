/*
 * Changes the signed-in user's password and then forces a new sign-in. The finish button checks
 * the three fields and hands the old and new passwords to ChangePasswordInTask, which reports back
 * through changePasswordIn. On success a one-button dialog leads to LogoutTask, and its
 * logoutCallBack closes every activity registered in FinishActivity.changepasswordSuccess and
 * opens LoadingActivity. Each instance adds itself to that shared static list in onCreate and
 * removes itself in onDestroy, so the list holds the screens that must close after logout.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyer.base.BaseActivity;
import com.evromex.task.ChangePasswordInTask;
import com.evromex.task.LogoutTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyDioLog.ChooseYes;
import com.evromex.tool.MyPopUpBox;

public class ChangePassWordInActivity extends BaseActivity implements ChangePasswordInTask.ChangePasswordIn,LogoutTask.LogoutCallBack{
	LinearLayout titleshow_back;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	
	ImageView titleshow_backicon;
	
	EditText change_old,change_new,change_new_sure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass_word_in);
		
		init();
		
		// Registering here lets a successful logout finish this screen together with the others in
		// the shared list.
		FinishActivity.changepasswordSuccess.add(this);
	}
	
	public void init(){
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		
		change_old = (EditText) findViewById(R.id.change_old);
		change_new = (EditText) findViewById(R.id.change_new);
		
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		
		change_new_sure = (EditText) findViewById(R.id.change_new_sure);
		
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText("修改密码");
		titleshow_bt.setText("完成");
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		
		titleshow_back.setOnClickListener(new Back());
		titleshow_bt.setOnClickListener(new ChangePassWord());
		
	}
	
	public class Back implements OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	public class ChangePassWord implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(change_old.getText().toString().trim().length()!=0&&change_new.getText().toString().trim().length()!=0&&change_new_sure.getText().toString().trim().length()!=0){
				// The new password and its confirmation are compared untrimmed, so "abc" and "abc
				// " count as different even though both pass the blank check.
				if(change_new.getText().toString().equals(change_new_sure.getText().toString())){
					ChangePasswordInTask cp = new ChangePasswordInTask(ChangePassWordInActivity.this, ChangePassWordInActivity.this);
					cp.changePasswordIn(change_old.getText().toString(),change_new.getText().toString());
				}else{
					MyPopUpBox.showMyBottomToast(ChangePassWordInActivity.this, "两次密码填写不一致", Toast.LENGTH_SHORT);
				}
			}else{
				MyPopUpBox.showMyBottomToast(ChangePassWordInActivity.this, "信息填写不完整", Toast.LENGTH_SHORT);
			}
		}
		
	}

	@Override
	public void changePasswordIn(String result, boolean yes) {
		// On failure the task's message only appears as a toast and the user stays on the form. On
		// success the same message is shown with a note that sign-in is needed again, and the
		// dialog's single button starts the logout.
		if(yes){
			MyDioLog md = new MyDioLog(this, result+",需要重新登录!");
			md.onlyOneBt();
			md.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					logout();
				}
			});
		}else{
			MyPopUpBox.showMyBottomToast(this, result, Toast.LENGTH_SHORT);
		}
	}
	
	public void logout(){
		LogoutTask lt = new LogoutTask(this, this);
		lt.logout();
	}

	/**
	 * 注销接口回调
	 */
	@Override
	public void logoutCallBack(String result, boolean yes) {
		if(yes){
			LoadingActivity.inLoadCallBack = null;
			Intent intent = new Intent();
			intent.setClass(ChangePassWordInActivity.this, LoadingActivity.class);
			// Every non-null activity in the shared list is finished, including this one since it
			// registered in onCreate, and then the list is emptied. A failed logout skips all of
			// this and leaves every screen open.
			for(int i=0;i<FinishActivity.changepasswordSuccess.size();i++){
				if(FinishActivity.changepasswordSuccess.get(i)!=null){
					FinishActivity.changepasswordSuccess.get(i).finish();
				}
			}
			FinishActivity.changepasswordSuccess.clear();
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing on destroy keeps a screen closed by the back button from staying referenced in
		// the static list.
		FinishActivity.changepasswordSuccess.remove(this);
		super.onDestroy();
	}
}
