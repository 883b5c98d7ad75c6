/*
 * Retrieves the current user's profile. A parameterless GET to user/info runs off the main thread.
 * onPostExecute maps entity into a UserContent with Gson when success is true and delivers it
 * through GetUserInfoCallBack. A null reply or any exception yields the nonet message with a null
 * user.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import org.json.JSONObject;

public class GetUserInfoTask {

	/**
	 * Called from onPostExecute on the main thread without a null check, so it must be supplied.
	 */
	GetUserInfoCallBack gui;
	Context context;
	public GetUserInfoTask(Context context,GetUserInfoCallBack gui){
		this.gui = gui;
		this.context = context;
		
	}

	public void getUserInfo() {

		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/info");
				String result = ch.sendGetMessage();
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				
				// Null unless success is true and Gson produced an object.
				UserContent user = null;
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if(b){
							Gson g = new Gson();
							user = g.fromJson(jsono.getString("entity"), UserContent.class);}
							gui.getUserInfoCallBack(msg, user, b);
						
					} catch (Exception e) {
						e.printStackTrace();
						gui.getUserInfoCallBack(context.getResources().getString(R.string.nonet), null, false);
					}
				}else{
					
					gui.getUserInfoCallBack(context.getResources().getString(R.string.nonet), user, false);
				}
			}
			
			
		}.execute();
	}
public interface GetUserInfoCallBack {
		
		public void getUserInfoCallBack(String message,UserContent user,boolean b);
	}

	
}
