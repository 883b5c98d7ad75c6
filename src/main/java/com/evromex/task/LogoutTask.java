/*
 * Logs the user out with a parameterless GET and, when the server reports success, changes the
 * saved session state before telling a LogoutCallBack. logout starts a new AsyncTask.
 * onPostExecute runs on the UI thread, so the ShareData writes and the callback both happen there,
 * writes first.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;

import org.json.JSONObject;

/**
 * 
 * 名称：LogoutTask 
 * 类型：class
 */
public class LogoutTask {
	/**
	 * 名称：logoutCallBack 
	 * 类型：LogoutCallBack
	 */
	LogoutCallBack logoutCallBack;
	/**
	 * 名称：sd 
	 * 类型：ShareData
	 */
	ShareData sd;
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：LogoutTask 
	 * 参数：@param context
	 * 参数：@param logoutCallBack
	 */
	public LogoutTask(Context context, LogoutCallBack logoutCallBack) {
		this.logoutCallBack = logoutCallBack;
		this.context = context;
		sd = new ShareData(context);
	}
	/**
	 * logout
	 * 返回类型：void
	 */
	public void logout() {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/logout");
				String result = ch.sendGetMessage();
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// A null or unparsable reply reports the nonet string and false without touching
				// ShareData.
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						// On success the login flag is cleared and the visitor flag set, the
						// reverse of what a successful login stores; on failure the stored state
						// stays as it was.
						if (b) {
							sd.saveIsLoading(false);
							sd.saveIsVisitor(true);
						}
						logoutCallBack.logoutCallBack(msg, b);
					} catch (Exception e) {
						e.printStackTrace();
						logoutCallBack.logoutCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					logoutCallBack.logoutCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：LogoutCallBack 
	 * 类型：interface
	 */
	public interface LogoutCallBack {
		/**
		 * logoutCallBack
		 * 参数：@param msg
		 * 参数：@param b
		 */
		public void logoutCallBack(String msg, boolean b);
	}
}
