/*
 * Registers a phone number and password with the server and reports the server's message and
 * success flag through a RegisterCallBack. register posts the three values from a background
 * AsyncTask. onPostExecute parses the reply on the UI thread and calls registerCaccBack once,
 * using the nonet string and false when the reply is null or malformed.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：RegisterTask 
 * 类型：class
 */
public class RegisterTask {
	/**
	 * 名称：re 
	 * 类型：RegisterCallBack
	 */
	RegisterCallBack re;
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：RegisterTask 
	 * 参数：@param context
	 * 参数：@param re
	 */
	public RegisterTask(Context context, RegisterCallBack re) {
		this.re = re;
		this.context = context;
	}
	/**
	 * register
	 * 参数：@param phone
	 * 参数：@param password
	 * 参数：@param Yan
	 * 返回类型：void
	 */
	public void register(final String phone, final String password, final String Yan) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/register");
				Map<String, String> m = new HashMap<String, String>();
				m.put("phone", phone);
				m.put("password", password);
				// The Yan argument is posted under the form key token.
				m.put("token", Yan);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// Nothing is saved locally here; unlike a successful login, registration leaves
				// ShareData untouched.
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						// getBoolean throws on a missing success field, which sends control to the
						// catch instead of reporting false with the server message.
						Boolean b = jsono.getBoolean("success");
						re.registerCaccBack(msg, b);
					} catch (Exception e) {
						e.printStackTrace();
						re.registerCaccBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					re.registerCaccBack(context.getResources().getString(R.string.nonet), false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：RegisterCallBack 
	 * 类型：interface
	 */
	public interface RegisterCallBack {
		/**
		 * registerCaccBack
		 * 参数：@param msg
		 * 参数：@param b
		 */
		public void registerCaccBack(String msg, boolean b);
	}
}
