/*
 * Posts two score strings, a solved flag, lawyer and record ids and a text to the server, and
 * reports the server's message and success flag to a SendCommentCallBack. sendComment starts a new
 * AsyncTask per call, so the POST runs off the UI thread. onPostExecute parses the reply and calls
 * the callback once, whether the reply parses or fails.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 名称：SendCommentTask 
 * 类型：class
 */
public class SendCommentTask {
	/**
	 * 名称：sendCommentCallBack 
	 * 类型：SendCommentCallBack
	 */
	SendCommentCallBack sendCommentCallBack;
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：SendCommentTask 
	 * 参数：@param context
	 * 参数：@param sendCommentCallBack
	 */
	public SendCommentTask(Context context, SendCommentCallBack sendCommentCallBack) {
		this.sendCommentCallBack = sendCommentCallBack;
		this.context = context;
	}
	/**
	 * sendComment
	 * 参数：@param lServiceScore
	 * 参数：@param lAttitudeScore
	 * 参数：@param isSolve
	 * 参数：@param lawyerId
	 * 参数：@param recordId
	 * 参数：@param userToLawyerContent
	 * 返回类型：void
	 */
	public void sendComment(final String lServiceScore, final String lAttitudeScore, final boolean isSolve, final String lawyerId, final String recordId, final String userToLawyerContent) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/praise/edit");
				Map<String, String> m = new HashMap<String, String>();
				m.put("lServiceScore", lServiceScore);
				m.put("lAttitudeScore", lAttitudeScore);
				// The boolean is sent as the text "true" or "false"; the two scores are passed
				// through as given, with no range check.
				m.put("isSolve", isSolve + "");
				m.put("lawyerId", lawyerId);
				m.put("recordId", recordId);
				m.put("userToLawyerContent", userToLawyerContent);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// A null reply reports the nonet string and false without any parsing.
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						sendCommentCallBack.sendCommentCallBack(msg, b);
					} catch (JSONException e) {
						e.printStackTrace();
						sendCommentCallBack.sendCommentCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					sendCommentCallBack.sendCommentCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：SendCommentCallBack 
	 * 类型：interface
	 */
	public interface SendCommentCallBack {
		/**
		 * sendCommentCallBack
		 * 参数：@param msg
		 * 参数：@param b
		 */
		public void sendCommentCallBack(String msg, boolean b);
	}
}
