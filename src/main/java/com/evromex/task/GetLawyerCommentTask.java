/*
 * Fetches one page of praise comments for a lawyer. doInBackground posts pageIndex and lawyerId to
 * the lookUpPraise endpoint on a worker thread. onPostExecute then parses the JSON reply on the
 * main thread and reports through GetLawyerCommentCallBack, with a list that is empty unless
 * success is true.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.CommentContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetLawyerCommentTask {

	GetLawyerCommentCallBack getLawyerCommentCallBack;
	/**
	 * Read only on the failure paths, to look up the nonet string.
	 */
	Context context;

	public GetLawyerCommentTask(Context context,
			GetLawyerCommentCallBack getLawyerCommentCallBack) {
		this.context = context;
		this.getLawyerCommentCallBack = getLawyerCommentCallBack;
	}

	public void getLawyerComment(final String pageIndex, final String lawyerId) {
		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/lookUpPraise");
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				m.put("lawyerId", lawyerId);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Created before parsing so that every failure call still receives an empty,
				// non-null list.
				List<CommentContent> list = new ArrayList<CommentContent>();
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						// getBoolean throws JSONException when success is missing or is neither a
						// boolean nor a "true"/"false" string; the catch turns that into the nonet
						// failure.
						Boolean b = jsono.getBoolean("success");
						if(b){
							list.addAll(JSONArray.parseArray(jsono.getString("entity"),CommentContent.class));}
						// If this callback throws, the catch calls it a second time, now with
						// success false and the list already filled.
						getLawyerCommentCallBack.getLawyerCommentCallBack(msg, list, b);
						
					} catch (Exception e) {
						e.printStackTrace();
						getLawyerCommentCallBack.getLawyerCommentCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				}else{
					getLawyerCommentCallBack.getLawyerCommentCallBack(context.getResources().getString(R.string.nonet), list, false);
					
				}
				
				
				
			}
			
		
		}.execute();
		
	}
	public interface GetLawyerCommentCallBack {
		public void getLawyerCommentCallBack(String message,List<CommentContent> list,boolean success);
	}
}
