/*
 * Lists the current user's personal products. A GET with no parameters goes to products/personal
 * in doInBackground. onPostExecute fills a ProductContent list from entity via fastjson when
 * success is true and reports through GetPersonalProductCallBack. No identifier is sent, so the
 * request itself does not select which products come back.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ProductContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPersonalProductTask {

	Context context;
	GetPersonalProductCallBack getPersonalProductCallBack;

	public GetPersonalProductTask(Context context,GetPersonalProductCallBack getPersonalProductCallBack) {
		this.context = context;
		this.getPersonalProductCallBack = getPersonalProductCallBack;
	}

	public void getPersonalProduct() {

		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/products/personal");
				// Uses GET without a parameter map, unlike the POST requests that carry ids or
				// page numbers.
				String result = ch.sendGetMessage();
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				
				// Stays empty on every failure path, and also on success when entity is an empty
				// array "[]".
				List<ProductContent> list = new ArrayList<ProductContent>();
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if(b){
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), ProductContent.class));}
							getPersonalProductCallBack.getPersonalProductCallBack(msg, list, b);

						
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception here, including one thrown by the callback after a
						// successful parse, produces a second call with success false.
						getPersonalProductCallBack.getPersonalProductCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				}else{
					getPersonalProductCallBack.getPersonalProductCallBack(context.getResources().getString(R.string.nonet), list, false);
					
				}
			}
			
			
		}.execute();
		
	}

	public interface GetPersonalProductCallBack {
		public void getPersonalProductCallBack(String message,List<ProductContent> list,boolean b);
	}

}
