/*
 * Loads a page of RankContent entries from the server for a caller-given sort type and passes
 * them, with the message and success flag, to a RankCallBack. rank forwards pageIndex, maxResult
 * and sortType unchanged as strings in a background POST. onPostExecute decodes the entity array
 * with fastjson on the UI thread and calls the callback once.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.RankContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：RankTask 
 * 类型：class
 */
public class RankTask {
	/**
	 * 名称：rankCallBack 
	 * 类型：RankCallBack
	 */
	RankCallBack rankCallBack;
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：RankTask 
	 * 参数：@param context
	 * 参数：@param rankCallBack
	 */
	public RankTask(Context context, RankCallBack rankCallBack) {
		this.rankCallBack = rankCallBack;
		this.context = context;
	}
	/**
	 * rank
	 * 参数：@param pageIndex
	 * 参数：@param maxResult
	 * 参数：@param sortType
	 * 返回类型：void
	 */
	public void rank(final String pageIndex, final String maxResult, final String sortType) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/lawyerSort");
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				m.put("maxResult", maxResult);
				m.put("sortType", sortType);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// Starting from an empty list means every callback gets a non-null list, left
				// empty on failure or on an unsuccessful reply.
				List<RankContent> list = new ArrayList<RankContent>();
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						// Only a successful reply's entity is decoded, and its elements are
						// appended in the order the server sent them.
						if (b) {
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), RankContent.class));
						}
						rankCallBack.rankCallBack(msg, list, b);
					} catch (Exception e) {
						// A decode failure after a successful reply still reports nonet and false,
						// with the list left empty.
						e.printStackTrace();
						rankCallBack.rankCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				} else {
					rankCallBack.rankCallBack(context.getResources().getString(R.string.nonet), list, false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：RankCallBack 
	 * 类型：interface
	 */
	public interface RankCallBack {
		/**
		 * rankCallBack
		 * 参数：@param msg
		 * 参数：@param list
		 * 参数：@param b
		 */
		public void rankCallBack(String msg, List<RankContent> list, boolean b);
	}
}
