/*
 * Posts a record id to the server and passes the reply's message and success flag to a
 * GoToPayCallBack. goToPay starts a background AsyncTask whose doInBackground sends the POST.
 * onPostExecute then parses the reply on the UI thread and calls goToPayCallBack once, with the
 * nonet string and false when the reply is null or malformed.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 名称：GoToPayTask 
 * 类型：class
 */
public class GoToPayTask {
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：goToPayCallBack 
	 * 类型：GoToPayCallBack
	 */
	GoToPayCallBack goToPayCallBack;
	/**
	 * 名称：GoToPayTask 
	 * 参数：@param context
	 * 参数：@param goToPayCallBack
	 */
	public GoToPayTask(Context context, GoToPayCallBack goToPayCallBack) {
		this.context = context;
		this.goToPayCallBack = goToPayCallBack;
	}
	/**
	 * goToPay
	 * 参数：@param recordId
	 * 返回类型：void
	 */
	public void goToPay(final String recordId) {
		// Each call builds a new AsyncTask, so two calls run as independent requests and each
		// produces its own callback.
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/choiceWSUnLinePay");
				Map<String, String> m = new HashMap<String, String>();
				m.put("recordId", recordId);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// A null reply is handled like a reply that fails to parse: the callback gets the
				// nonet string resource and false.
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						// getBoolean also accepts the strings "true" or "false"; a missing field
						// or any other value throws JSONException, and the catch then reports
						// nonet.
						Boolean b = jsono.getBoolean("success");
						goToPayCallBack.goToPayCallBack(msg, b);
					} catch (JSONException e) {
						e.printStackTrace();
						goToPayCallBack.goToPayCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					goToPayCallBack.goToPayCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：GoToPayCallBack 
	 * 类型：interface
	 */
	public interface GoToPayCallBack {
		/**
		 * goToPayCallBack
		 * 参数：@param msg
		 * 参数：@param b
		 */
		public void goToPayCallBack(String msg, boolean b);
	}
}
