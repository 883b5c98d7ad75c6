/*
 * Edits one text value for a caller that started this screen for a result. The "title" extra
 * labels both the title bar and the field heading. The save button returns the typed text in a
 * "back" extra, and the result code tells the caller which value was edited; init picks that code
 * from the title text. The back area closes the screen without setting a result.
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
import com.evromex.tool.MyPopUpBox;

public class ChangeOtherActivity extends BaseActivity{
	LinearLayout titleshow_back;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	
	ImageView titleshow_backicon;
	
	TextView chang_title;
	EditText change_edit;
	
	String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_other);
		
		init();
		
		
	}
	
	public void init(){
		title = getIntent().getStringExtra("title");
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		
		chang_title = (TextView) findViewById(R.id.chang_title);
		change_edit = (EditText) findViewById(R.id.change_edit);
		
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText(title);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_bt.setText("保存");
		
		chang_title.setText(title);
		
		titleshow_back.setOnClickListener(new Back());
		
		// Only three exact title values attach a save listener, giving result codes 1, 3 and 4.
		// Any other title leaves the save button with no handler.
		if(title.equals("名字")){
			titleshow_bt.setOnClickListener(new FanHui(1));
		}else if(title.equals("电话")){
			titleshow_bt.setOnClickListener(new FanHui(3));
		}else if(title.equals("邮箱")){
			titleshow_bt.setOnClickListener(new FanHui(4));
		}
	}
	
	/**
	 * Click handler that carries the result code fixed when it is built, so one class serves all
	 * three edited fields.
	 */
	public class FanHui implements OnClickListener{

		int result = 0;
		
		public FanHui(int result){
			this.result = result;
		}
		
		@Override
		public void onClick(View v) {
			// The blank check uses the trimmed text, but the untrimmed text is what gets returned,
			// so " Li " comes back with its spaces.
			if(change_edit.getText().toString().trim().length()!=0){
				Intent intent = new Intent();
				intent.putExtra("back", change_edit.getText().toString());
				setResult(result,intent);
				finish();
			}else{
				MyPopUpBox.showMyBottomToast(ChangeOtherActivity.this, "内容不能为空", Toast.LENGTH_SHORT);
			}
		}
		
	}
	
	public class Back implements OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
}
