/*
 * Shows a static page titled from the regular_name string resource; the header's back area
 * finishes the activity, and its secondary title and button are hidden.
 */
package com.evromex.lawyer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RegularActivity extends Activity{

	LinearLayout titleshow_back;
	TextView  titleshow_backtitle;
	ImageView  titleshow_backicon;
	TextView titleshow_title;
	Button titleshow_bt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular);
		
		init();
	}
	
	
	
	public void init()
	{
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backicon=(ImageView) findViewById(R.id.titleshow_backicon);
		titleshow_backtitle=(TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		
		// Called after all header views are looked up, since initW uses them at once.
		initW();
	}
	
	public void initW()
	{
		titleshow_back.setOnClickListener(new Back());
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText(this.getResources().getString(R.string.regular_name));
	}
	
	//返回
	public class Back implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Closes only this screen; nothing is returned to the caller.
			finish();
		}
		
	}
}
