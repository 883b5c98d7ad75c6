/*
 * Loads one page of the user's records of a given type. doInBackground posts pageIndex and type to
 * record/all. onPostExecute builds an OrderContent list from entity via fastjson when success is
 * true and reports through GetUserOrderCallBack. Null replies and exceptions produce the nonet
 * message with an empty list.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetUserOrderTask {

	GetUserOrderCallBack getUserOrderCallBack;
	Context context;

	public GetUserOrderTask(Context context,
			GetUserOrderCallBack getUserOrderCallBack) {
		this.getUserOrderCallBack = getUserOrderCallBack;
		this.context = context;
	}

	/**
	 * Both arguments are sent as strings exactly as given; the accepted values for type are
	 * decided by the server.
	 */
	public void getUserOrder(final String pageIndex, final String type) {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv",
						"/app/user/record/all");
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				m.put("type", type);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {

				// Non-null on every path; it holds items only after a successful parse.
				List<OrderContent> list = new ArrayList<OrderContent>();
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						// parseBoolean returns false for anything but "true" in any case, so a
						// flag like "1" is reported as failure with the server's message rather
						// than throwing.
						Boolean b = Boolean.parseBoolean(jsono
								.getString("success"));
						String msg = jsono.getString("message");
						if (b) {
							list.addAll(JSONArray.parseArray(
									jsono.getString("entity"),
									OrderContent.class));
						}
						getUserOrderCallBack.getUserOrderCallBack(msg, list, b);
					} catch (Exception e) {

						e.printStackTrace();
						getUserOrderCallBack.getUserOrderCallBack(context
								.getResources().getString(R.string.nonet), list,
								false);
					}
				} else {
					getUserOrderCallBack.getUserOrderCallBack(context
							.getResources().getString(R.string.nonet), list,
							false);

				}
			}

		}.execute();

	}

	public interface GetUserOrderCallBack {
		public void getUserOrderCallBack(String message,
				List<OrderContent> list, boolean success);
	}
}
