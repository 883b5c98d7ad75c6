package com.evromex.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.MeContent;
import com.evromex.url.ConnectHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：MeTask 类型：class
 */
public class MeTask {
	/**
	 * 名称：meCallBack 类型：MeCallBack
	 */
	MeCallBack meCallBack;

	/**
	 * 名称：MeTask 参数：@param meCallBack
	 */
	public MeTask(MeCallBack meCallBack) {
		this.meCallBack = meCallBack;
	}

	/**
	 * me
	 * 返回类型：void
	 */
	public void me() {
		new AsyncTask<Void, Void, MeContent>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected MeContent doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/info");
				String result = ch.sendGetMessage();
				MeContent mc = null;
				// no response: report null content
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						Gson g = new Gson();
						mc = g.fromJson(jsono.getString("entity"), MeContent.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return mc;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(MeContent result) {
				meCallBack.meCallBack(result);
			}
		}.execute();
	}

	/**
	 * 名称：MeCallBack 类型：interface
	 */
	public interface MeCallBack {
		/**
		 * meCallBack
		 * 参数：@param mc
		 */
		public void meCallBack(MeContent mc);
	}
}
