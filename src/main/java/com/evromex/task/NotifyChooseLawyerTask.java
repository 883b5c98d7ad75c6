/*
 * Posts n and specialtyId to the server and delivers the decoded LawyerContent list, with the
 * server message and success flag, to a NotifyChooseLawyerCallBack. notifyChooseLawyer sends the
 * request from a background AsyncTask. onPostExecute decodes the entity array with fastjson on the
 * UI thread and calls the callback once.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：NotifyChooseLawyerTask 
 * 类型：class
 */
public class NotifyChooseLawyerTask {
	/**
	 * 名称：notifyChooseLawyerCallBack 
	 * 类型：NotifyChooseLawyerCallBack
	 */
	NotifyChooseLawyerCallBack notifyChooseLawyerCallBack;
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：NotifyChooseLawyerTask 
	 * 参数：@param context
	 * 参数：@param notifyChooseLawyerCallBack
	 */
	public NotifyChooseLawyerTask(Context context, NotifyChooseLawyerCallBack notifyChooseLawyerCallBack) {
		this.notifyChooseLawyerCallBack = notifyChooseLawyerCallBack;
		this.context = context;
	}
	/**
	 * notifyChooseLawyer
	 * 参数：@param n
	 * 参数：@param specialtyId
	 * 返回类型：void
	 */
	public void notifyChooseLawyer(final String n, final String specialtyId) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/choiceLawyerToSpecialtyId");
				Map<String, String> m = new HashMap<String, String>();
				m.put("n", n);
				m.put("specialtyId", specialtyId);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// The list is created before any parsing, so every path, failures included, passes
				// a non-null list. It stays empty unless success is true and the entity parses.
				List<LawyerContent> list = new ArrayList<LawyerContent>();
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						// Unlike the other tasks, success is read as a string and then parsed.
						// "true" in any letter case gives true, while "false", "1" or any other
						// text gives false instead of throwing.
						boolean b = Boolean.parseBoolean(jsono.getString("success"));
						String msg = jsono.getString("message");
						if (b) {
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), LawyerContent.class));
						}
						notifyChooseLawyerCallBack.notifyChooseLawyerCallBack(msg, list, b);
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, a failed array decode included, reports the nonet string
						// with the list. The list is still empty here because addAll is the last
						// step to run.
						notifyChooseLawyerCallBack.notifyChooseLawyerCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				} else {
					notifyChooseLawyerCallBack.notifyChooseLawyerCallBack(context.getResources().getString(R.string.nonet), list, false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：NotifyChooseLawyerCallBack 
	 * 类型：interface
	 */
	public interface NotifyChooseLawyerCallBack {
		/**
		 * notifyChooseLawyerCallBack
		 * 参数：@param msg
		 * 参数：@param list
		 * 参数：@param b
		 */
		public void notifyChooseLawyerCallBack(String msg, List<LawyerContent> list, boolean b);
	}
}
