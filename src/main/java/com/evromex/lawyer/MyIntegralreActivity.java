/*
 * Shows the user's points and a check-in control. On start it shows the points passed in the
 * launching intent, opens a progress dialog and asks SignTask whether today's check-in is done;
 * this activity receives both SignTask callbacks. Tapping the check-in text calls sign(). Each
 * callback closes the dialog, then either updates the label, its clickability and the points, or
 * shows the message in a bottom toast. When opened with the "menu" extra set, a successful
 * check-in also sets a result for the caller.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyer.base.BaseActivity;
import com.evromex.task.SignTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

/**
 * 我的积分
 */
public class MyIntegralreActivity extends BaseActivity implements SignTask.SignTaskCallBack {
	
	TextView integralre_how;//积分
	TextView integralre_qiandao;//签到
	
	LinearLayout titleshow_back;
    ImageView titleshow_backicon;//返回图标
    TextView titleshow_backtitle;//返回文本
    TextView titleshow_title;//当前界面标题
    Button titleshow_bt;//末尾按钮
	
	MyProgress mp;
	
	/**
	 * Read from the "menu" intent extra; only when true does a successful check-in call setResult.
	 */
	boolean menu = false;
	
	/**
	 * Result code handed to setResult after a successful check-in; being public static, a caller
	 * can compare against it.
	 */
	public static int result = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integralre);
		init();
		
	}
	
	public void init(){
		Intent intent = getIntent();
		menu = intent.getBooleanExtra("menu", false);
		integralre_how = (TextView) findViewById(R.id.integralre_how);
		integralre_qiandao = (TextView) findViewById(R.id.integralre_qiandao);
		
		titleshow_back = (LinearLayout)findViewById(R.id.titleshow_back);		
	    	titleshow_backicon = (ImageView)findViewById(R.id.titleshow_backicon);
	    	titleshow_backtitle = (TextView)findViewById(R.id.titleshow_backtitle);
	    	titleshow_title = (TextView)findViewById(R.id.titleshow_title);
	    	titleshow_bt = (Button)findViewById(R.id.titleshow_bt);
	    	
	    	integralre_qiandao.setOnClickListener(new SignClick());
	    	
	    	// The caller's points show at once, and isSignTaskCallBack later replaces them with
	    	// the value it receives.
	    	integralre_how.setText(intent.getStringExtra("jifen"));
	    	
	    	titleshow_bt.setVisibility(View.GONE);
	        titleshow_title.setText("我的积分");
	        titleshow_backtitle.setVisibility(View.GONE);
	        titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
	        titleshow_back.setOnClickListener(new Back());
	        
	        // Created once, so sign() and both callbacks share one progress dialog.
	        if(mp == null){
	        	mp = new MyProgress(MyIntegralreActivity.this);
	        }
	        // isSign() does not open the dialog itself, so it is opened here and closed in
	        // isSignTaskCallBack.
	        mp.showPro();
	        isSign();
	}
	
	/**
	 * 签到
	 */
	public void sign(){
		// Closed again in signTaskCallBack, on success or failure.
		mp.showPro();
		SignTask st = new SignTask(MyIntegralreActivity.this,MyIntegralreActivity.this);
		st.sign();
	}
	
	/**
	 * 判断今日是否已签到
	 */
	public void isSign(){
		SignTask st = new SignTask(MyIntegralreActivity.this,MyIntegralreActivity.this);
		st.isSign();
	}
	
	/**
	 * 返回按钮
	 */
	public class Back implements View.OnClickListener{

		@Override
		public void onClick(View v) {
	    		finish();
		}
	}
	
	/**
	 * 签到按钮
	 */
	public class SignClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			sign();
		}
		
	}

	/**
	 * isSign回调
	 */
	@Override
	public void isSignTaskCallBack(String msg, String jifen, String status,
			boolean yes) {
		mp.close();
		if(yes){
			 // Status "1" means today is not yet signed, so the label reads 签到 and stays tappable;
			 // any other status shows 已签到 and disables it.
			 if(status.equals("1")){				 
				 integralre_qiandao.setText("签到");
				 integralre_qiandao.setClickable(true);
			 }else{				 
				 integralre_qiandao.setText("已签到");
				 integralre_qiandao.setClickable(false);
			 }
			 integralre_how.setText(jifen);
		}else{
			MyPopUpBox.showMyBottomToast(MyIntegralreActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * sign回调
	 */
	@Override
	public void signTaskCallBack(String result, String jifen, boolean yes) {
		mp.close();
		if(yes){
			integralre_qiandao.setText("已签到");
			// Turning off clicks stops a second sign request once check-in has succeeded.
			integralre_qiandao.setClickable(false);
			integralre_how.setText(jifen);
			// The result intent always carries sign=true, because this branch runs only when yes
			// is true.
			if(menu){
				Intent intent = new Intent();
        		intent.putExtra("sign",yes);
        		setResult(MyIntegralreActivity.result,intent);
			}
		}else{
			MyPopUpBox.showMyBottomToast(MyIntegralreActivity.this, result, Toast.LENGTH_SHORT);
		}
	}
}
