/*
 * Sends an order id to the server and passes the reply's message and success flag to a
 * PassOrderCallBack. PassOrder starts a new AsyncTask per call, and the POST runs in
 * doInBackground. onPostExecute parses the reply on the UI thread and calls the callback once,
 * with the nonet string and false on any failure.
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
 * 名称：PassOrderTask 
 * 类型：class
 */
public class PassOrderTask {
	/**
	 * 名称：PassOrderCallBack 
	 * 类型：PassOrderCallBack
	 */
	PassOrderCallBack PassOrderCallBack;
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：PassOrderTask 
	 * 参数：@param context
	 * 参数：@param PassOrderCallBack
	 */
	public PassOrderTask(Context context, PassOrderCallBack PassOrderCallBack) {
		this.context = context;
		this.PassOrderCallBack = PassOrderCallBack;
	}
	/**
	 * PassOrder
	 * 参数：@param orderID
	 * 返回类型：void
	 */
	public void PassOrder(final String orderID) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/cancleproductorder");
				Map<String, String> m = new HashMap<String, String>();
				// The order id goes out under the form key proid, not orderID.
				m.put("proid", orderID);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// A null reply skips parsing entirely; the catch covers malformed JSON and a
				// missing message or success field.
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						PassOrderCallBack.PassOrderCallBack(msg, b);
					} catch (Exception e) {
						e.printStackTrace();
						PassOrderCallBack.PassOrderCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					PassOrderCallBack.PassOrderCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：PassOrderCallBack 
	 * 类型：interface
	 */
	public interface PassOrderCallBack {
		/**
		 * PassOrderCallBack
		 * 参数：@param msg
		 * 参数：@param b
		 */
		public void PassOrderCallBack(String msg, boolean b);
	}
}
