/*
 * Retrieves one page of news items. The worker thread posts pageIndex to the anecdote/all
 * endpoint. The main-thread handler turns the entity array into NewsContent objects with fastjson
 * and hands them to GetNewsTaskCallBack. A null reply or any exception during parsing or in the
 * callback ends in a failure call with the nonet message.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.NewsContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetNewsTask {

	GetNewsTaskCallBack getNewsTaskCallBack;
	Context context;

	public GetNewsTask(Context context, GetNewsTaskCallBack getNewsTaskCallBack) {
		this.getNewsTaskCallBack = getNewsTaskCallBack;
		this.context = context;
	}

	public void getNews(final String pageIndex) {
		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/anecdote/all");
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				
				// Empty unless success is true, and passed on every failure path as well, so
				// receivers never get a null list.
				List<NewsContent> list = new ArrayList<NewsContent>();
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						// parseBoolean never throws: "true" in any letter case gives true, and any
						// other text such as "1" or "yes" gives false. An odd flag is therefore
						// reported with the server's own message rather than nonet, while a
						// missing key still throws from getString.
						Boolean b = Boolean.parseBoolean(jsono.getString("success"));
						String msg = jsono.getString("message");
						if(b){
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), NewsContent.class));}
						getNewsTaskCallBack.getNewsTaskCallBack(msg, list, b);
						
					} catch (Exception e) {
						e.printStackTrace();
						getNewsTaskCallBack.getNewsTaskCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				}else{
					getNewsTaskCallBack.getNewsTaskCallBack(context.getResources().getString(R.string.nonet), list, false);
					
				}
			}
			
			
		}.execute();
		
	}

	public interface GetNewsTaskCallBack {
		public void getNewsTaskCallBack(String message,List<NewsContent> list,boolean success);
	}
}
