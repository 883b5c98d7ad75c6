/*
 * Shows the version-update screen as a WebView that loads a fixed download page; init must run
 * before initEvent because loading needs the view found in init.
 */
package com.evromex.lawyer;

import android.os.Bundle;
import android.webkit.WebView;

import com.evromex.lawyer.base.BaseActivity;

/**
 * 版本更新界面
 */
public class VersionActivity extends BaseActivity {

	WebView webview;
	
	/**
	 * 下载地址
	 */
	private String downLoadPath="http://android.myapp.com/myapp/detail.htm?apkName=com.evromex.lawyer";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		init();
		
		initEvent();
	}
	
	private void initEvent() {
		webview.loadUrl(downLoadPath);
	}

	private void init() {
		webview=(WebView) findViewById(R.id.webview);
	}
}
