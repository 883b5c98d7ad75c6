/*
 * Shows a feedback screen where the title bar's right button sends the trimmed text of the edit
 * box through FeedBackTask. This activity is the task's callback, so the outcome arrives in
 * feedBackCallBack. On success, a one-button dialog shows the returned message and closes the
 * screen once confirmed. On failure, the message appears as a bottom toast. Empty or
 * whitespace-only input never reaches the task and gets a toast instead.
 */
package com.evromex.lawyer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyer.base.BaseActivity;
import com.evromex.task.FeedBackTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;

/**
 * 意见反馈界面
 */
public class RemarkActivity extends BaseActivity implements FeedBackTask.FeedBackCallBack {
	private TextView titleshow_backtitle;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private LinearLayout titleshow_back;
	private EditText remark_edit;
	ImageView titleshow_backicon;// 左箭头的imageview
	public static int result = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark);
		init();
	}

	public void init() {

		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		remark_edit=(EditText) findViewById(R.id.remark_edit);
		titleshow_backicon=(ImageView) findViewById(R.id.titleshow_backicon);

		// Tapping the back area only finishes the screen; nothing typed is kept.
		titleshow_back.setOnClickListener(new Back());
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		
		// 将返回的文本标签隐藏起来
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText("意见反馈");
		titleshow_bt.setText("提交");
		titleshow_bt.setOnClickListener(new Sure());
	}

	// 点击返回监听
	public class Back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	public class Sure implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Trimming before the length check makes input of only spaces count as empty, and the
			// same trimmed text is what gets sent.
			if(remark_edit.getText().toString().trim().length()!=0){
				feedBack(remark_edit.getText().toString().trim());
			}else{
				MyPopUpBox.showMyBottomToast(RemarkActivity.this,"请填写类容", Toast.LENGTH_SHORT);
			}
		}
		
	}
	
	/**
	 * 意见反馈
	 */
	public void feedBack(String content){
		// The activity is passed twice, as the context and as the FeedBackCallBack, so
		// feedBackCallBack runs when the task reports back.
		FeedBackTask ft=new FeedBackTask(this,this);
		ft.feedBack(content);
	}

	@Override
	public void feedBackCallBack(String msg, boolean yes) {
		// yes marks success; only then does the screen close, and only after the user taps the
		// dialog's single button.
		if(yes){
			MyDioLog md=new MyDioLog(RemarkActivity.this, msg);
			md.onlyOneBt();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				@Override
				public void ChooseYes() {
					finish();
				}
			});
		}else{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
}
