/*
 * Fetches one page of the user's product orders. doInBackground posts pageIndex and status to
 * productorders. onPostExecute collects ProductOrderContent items from entity via fastjson when
 * success is true and reports through GetProductOrderCallBack. Failure paths give the nonet
 * message with an empty list.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ProductOrderContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetProductOrderTask {

	Context context;
	GetProductOrderCallBack getProductOrderCallBack;

	public GetProductOrderTask(Context context,GetProductOrderCallBack getProductOrderCallBack) {
		this.context = context;
		this.getProductOrderCallBack = getProductOrderCallBack;
	}

	public void getProductOrder(final String pageIndex) {
		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/productorders");
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				// HashMap accepts null values, so the status key is present but has no value in
				// the map handed to sendPostMessage.
				m.put("status", null);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				
				// Stays empty unless success is true and entity parses; receivers always get a
				// non-null list.
				List<ProductOrderContent> list = new ArrayList<ProductOrderContent>();
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if(b){
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), ProductOrderContent.class));
							}
						// An exception thrown by this callback reaches the catch and causes a
						// second, failing call.
						getProductOrderCallBack.getProductOrderCallBack(msg, list, b);
						
					} catch (Exception e) {
						e.printStackTrace();
						getProductOrderCallBack.getProductOrderCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				}else{
					getProductOrderCallBack.getProductOrderCallBack(context.getResources().getString(R.string.nonet), list, false);
					
				}
			}
			
			
		}.execute();
	}

	public interface GetProductOrderCallBack {
		public void getProductOrderCallBack(String message,List<ProductOrderContent> list,boolean b);
	}

}
