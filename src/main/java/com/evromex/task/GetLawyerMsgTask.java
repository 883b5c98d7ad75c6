/*
 * Loads a single lawyer's profile. doInBackground posts lawyerId to the lawyerInfo endpoint off
 * the main thread. onPostExecute reads message and success, maps entity into a LawyerContent with
 * Gson only when success is true, and calls GetLawyerCallBack. A null reply or an org.json error
 * yields the nonet message with a null lawyer.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLawyerMsgTask {

	GetLawyerCallBack getLawyerCallBack;
	Context context;

	public GetLawyerMsgTask(Context context,
			GetLawyerCallBack getLawyerCallBack) {
		this.getLawyerCallBack = getLawyerCallBack;
		this.context = context;
	}

	public void getLawyer(final String id) {

		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/lawyerInfo");
				Map<String, String> m = new HashMap<String, String>();
				m.put("lawyerId", id);
				String result = ch.sendPostMessage(m);
				return result;
				
			}

			@Override
			protected void onPostExecute(String result) {
				// Stays null unless success is true, so receivers must check success before using
				// the lawyer.
				LawyerContent lc = null;
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if(b){
							Gson g = new Gson();
							lc = g.fromJson(jsono.getString("entity"), LawyerContent.class);}
							getLawyerCallBack.getLawyerCallBack(msg, lc, b);
						
					} catch (JSONException e) {
						e.printStackTrace();
						getLawyerCallBack.getLawyerCallBack(context.getResources().getString(R.string.nonet), null, false);
					}
				}else{
					getLawyerCallBack.getLawyerCallBack(context.getResources().getString(R.string.nonet), lc, false);
					

				}
			
			}
			
		
		}.execute();
	}

	public interface GetLawyerCallBack {
		public void getLawyerCallBack(String message, LawyerContent lawyer,
				boolean success);
	}
}
