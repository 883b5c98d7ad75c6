/*
 * Fetches the details of one record by id. doInBackground posts recordId to the record/info
 * endpoint. onPostExecute decodes entity into an OrderContent with Gson when success is true, then
 * reports through GetOrderContentCallBack. The null-reply and JSONException paths pass the nonet
 * message and a null order.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderContentTask {

	/**
	 * Public, so the receiver can be replaced after construction. It is read only when
	 * onPostExecute runs, so a replacement made before the reply arrives is the one that gets the
	 * result.
	 */
	public GetOrderContentCallBack getOrderContentCallBack;
	Context context;

	public GetOrderContentTask(Context context,
			GetOrderContentCallBack getOrderContentCallBack) {
		this.getOrderContentCallBack = getOrderContentCallBack;
		this.context = context;
	}

	public void getOrderContent(final String id) {

		

		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/record/info");
				Map<String, String> m = new HashMap<String, String>();
				m.put("recordId", id);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				OrderContent oc = null;
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						Boolean b = jsono.getBoolean("success");
						String msg = jsono.getString("message");
						if(b){
							Gson g = new Gson();
							oc = g.fromJson(jsono.getString("entity"), OrderContent.class);}
							getOrderContentCallBack.getOrderContentCallBack(msg, oc, b);
						
					} catch (JSONException e) {
						e.printStackTrace();
						getOrderContentCallBack.getOrderContentCallBack(context.getResources().getString(R.string.nonet), null, false);
					}
				}else{
					getOrderContentCallBack.getOrderContentCallBack(context.getResources().getString(R.string.nonet), oc, false);
					
				}
			}
			
			
		}.execute();
		

	}

	public interface GetOrderContentCallBack {
		public void getOrderContentCallBack(String message, OrderContent order,
				boolean success);
	}
}
