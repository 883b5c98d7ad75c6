/*
 * Posts a lawyer id and an asrId to the server and reports the outcome, a decoded SimpleAskContent
 * and an integer status, to a RankChooseCallBack. rankChoose runs the request in a background
 * AsyncTask. onPostExecute parses the reply on the UI thread and calls the callback once.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.SimpleAskContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：RankChooseTask 
 * 类型：class
 */
public class RankChooseTask {
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：rankChooseCallBack 
	 * 类型：RankChooseCallBack
	 */
	RankChooseCallBack rankChooseCallBack;
	/**
	 * 名称：RankChooseTask 
	 * 参数：@param context
	 * 参数：@param rankChooseCallBack
	 */
	public RankChooseTask(Context context, RankChooseCallBack rankChooseCallBack) {
		this.context = context;
		this.rankChooseCallBack = rankChooseCallBack;
	}
	/**
	 * rankChoose
	 * 参数：@param lawyerId
	 * 参数：@param asrId
	 * 返回类型：void
	 */
	public void rankChoose(final String lawyerId, final String asrId) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/choiceLawyerById");
				Map<String, String> m = new HashMap<String, String>();
				m.put("lawyerId", lawyerId);
				m.put("asrId", asrId);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// Both stay null unless the reply reports success, so a failed reply passes the
				// message, null content, false and a null status.
				SimpleAskContent sac = null;
				Integer status = null;
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if (b) {
							// status is read only on success. If it is missing, getInt throws and
							// the call is reported as nonet and false, even though the server said
							// success.
							status = jsono.getInt("status");
							Gson g = new Gson();
							sac = g.fromJson(jsono.getString("entity"), SimpleAskContent.class);
						}
						rankChooseCallBack.rankChooseCallBack(msg, sac, b, status);
					} catch (Exception e) {
						e.printStackTrace();
						rankChooseCallBack.rankChooseCallBack(context.getResources().getString(R.string.nonet), null, false, null);
					}
				} else {
					// Here sac and status are still null, matching the explicit nulls passed from
					// the catch.
					rankChooseCallBack.rankChooseCallBack(context.getResources().getString(R.string.nonet), sac, false, status);
				}
			}
		}.execute();
	}
	/**
	 * 名称：RankChooseCallBack 
	 * 类型：interface
	 */
	public interface RankChooseCallBack {
		/**
		 * rankChooseCallBack
		 * 参数：@param msg
		 * 参数：@param sac
		 * 参数：@param b
		 * 参数：@param status
		 */
		public void rankChooseCallBack(String msg, SimpleAskContent sac, boolean b, Integer status);
	}
}
