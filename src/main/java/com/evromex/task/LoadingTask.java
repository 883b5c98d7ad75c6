/*
 * Logs a user in with a phone and password and, on success, copies account details from the reply
 * into ShareData before notifying a LoadingCallBack. Loading posts the credentials in
 * doInBackground. onPostExecute, on the UI thread, parses message and success, then writes the
 * company flag, linked lawyer id, names and visitor flag. Last it records the login flag and hands
 * msg, phone, password and the flag to loadcall.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyer.R;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：LoadingTask 
 * 类型：class
 */
public class LoadingTask {
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：sd 
	 * 类型：ShareData
	 */
	ShareData sd;
	/**
	 * 名称：loadcall 
	 * 类型：LoadingCallBack
	 */
	private LoadingCallBack loadcall;
	/**
	 * 名称：LoadingTask 
	 * 参数：@param context
	 * 参数：@param loadcall
	 */
	
	public LoadingTask(Context context, LoadingCallBack loadcall) {
		this.context = context;
		sd = new ShareData(context);
		this.loadcall = loadcall;
	}
	
	/**
	 * Loading 登陆返回
	 * 参数：@param phone
	 * 参数：@param password
	 * 返回类型：void
	 */
	public void Loading(final String phone, final String password) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/login");
				Map<String, String> m = new HashMap<String, String>();
				m.put("phone", phone);
				m.put("password", password);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						// An exception anywhere in this block leaves any ShareData writes already
						// made in place and skips saveIsLoading, because the catch only reports
						// nonet.
						if (b) {
							Gson g = new Gson();
							UserContent uc = g.fromJson(jsono.getString("entity"), UserContent.class);
							// For the company flag, null or false stores false; true stores true
							// and also saves the device value as the company phone.
							if (uc.getIsEnterprise() == null) {
								sd.saveIsCompany(false);
							} else if (uc.getIsEnterprise()) {
								sd.saveIsCompany(true);
								sd.saveComPhone(uc.getDevice());
							} else {
								sd.saveIsCompany(false);
							}
							// The id is stored in its string form, e.g. 42 becomes "42"; a null id
							// saves null.
							if (uc.getUserConnLawyerId() == null) {
								sd.saveAsrid(null);
							} else {
								Log.d("LJW", "getUserConnLawyerId=" + uc.getUserConnLawyerId());
								sd.saveAsrid(uc.getUserConnLawyerId() + "");
							}
							// The company name is saved even when null, while the user name falls
							// back to the app_name string followed by 用户.
							sd.saveCompanyName(uc.getName());
							if (uc.getName() != null) {
								sd.saveUserName(uc.getName());
							} else {
								sd.saveUserName(context.getResources().getString(R.string.app_name) + "用户");
							}
							sd.saveIsVisitor(false);
						}
						// This runs for both outcomes, so a failed login with a parsed reply
						// stores false.
						sd.saveIsLoading(b);
						loadcall.loadingCallBack(msg, phone, password, b);
					} catch (Exception e) {
						e.printStackTrace();
						loadcall.loadingCallBack(context.getResources().getString(R.string.nonet), phone, password, false);
					}
				} else {
					loadcall.loadingCallBack(context.getResources().getString(R.string.nonet), phone, password, false);
				}
			}
		}.execute();
	}
	
	/**
	 * 名称：LoadingCallBack 
	 * 类型：interface
	 */
	public interface LoadingCallBack {
		/**
		 * loadingCallBack
		 * 参数：@param msg
		 * 参数：@param phone
		 * 参数：@param password
		 * 参数：@param b
		 */
		public void loadingCallBack(String msg, String phone, String password, boolean b);
	}
}
