/*
 * Shows one server-hosted page in a JavaScript-enabled WebView, chosen by the id, title and which
 * extras of the launching intent. init reads the extras and sets up the title bar, whose back area
 * finishes the activity. It then builds the page URL from a base taken from the lawyer.server
 * system property, with a built-in fallback. A which value of "case" picks the classic-case page;
 * any other value, including none, picks the anecdote page.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.lawyer.base.BaseActivity;
import com.evromex.task.GetWebTask;

public class WebActivity extends BaseActivity implements GetWebTask.GetWebCallBack{
	LinearLayout titleshow_back;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	ImageView titleshow_backicon;
	WebView webview;
	int webId;
	String title;
	String which = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		init();
	}
	public void init() {
		Intent intent = getIntent();
		// -1 when the intent carries no id; it is still appended to the URL as is, e.g.
		// anecdoteId=-1.
		webId = intent.getIntExtra("id", -1);
		title = intent.getStringExtra("title");
		which = intent.getStringExtra("which");
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText(title);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_back.setOnClickListener(new Back());
		if(which != null && which.equals("case")) {
			webview.loadUrl(System.getProperty("lawyer.server", "http://203.0.113.10:8081/youlv")+"/app/user/web/classicCase/info?classicCaseId="+webId);
		} else {
			webview.loadUrl(System.getProperty("lawyer.server", "http://203.0.113.10:8081/youlv")+"/app/user/web/anecdote/info?anecdoteId="+webId);
		}
		// Loading the URL in the same view and returning true keeps link navigation inside this
		// WebView.
		webview.setWebViewClient(new WebViewClient(){  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url)  
			{  
				view.loadUrl(url);  
				return true;  
				}  
			});  
	}
	
	/**
	 * Passes this activity, which implements GetWebTask.GetWebCallBack, to the task it starts.
	 */
	public void getWeb() {
		GetWebTask gt = new GetWebTask(this);
		gt.getWeb();
	}
	public class Back implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	@Override
	public void getWebCallBack() {
		
	}
}
