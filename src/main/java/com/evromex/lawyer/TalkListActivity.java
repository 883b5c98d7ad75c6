/*
 * Inflates the chat layout and keeps a reference to its list view; initEvent runs after init but
 * attaches nothing.
 */
package com.evromex.lawyer;

import android.os.Bundle;
import android.widget.ListView;

import com.evromex.lawyer.base.BaseActivity;

/**
 * 聊天界面
 */
public class TalkListActivity extends BaseActivity 
	{
	
	ListView talklistview;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_list);
		init();
		initEvent();
	}
	
	private void initEvent() {
	}
	private void init() {
		
		talklistview=(ListView) findViewById(R.id.talklistview);
		
	}

}
