package com.evromex.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.evromex.jsoncontent.UserContent;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：GetVisitorTask 
 * 类型：class
 */
public class GetVisitorTask extends BaseTask{
	/**
	 * 名称：userId 
	 * 类型：String
	 */
	String userId;
	/**
	 * 名称：getVisitorCallBack 
	 * 类型：GetVisitorCallBack
	 */
	GetVisitorCallBack getVisitorCallBack;
	/**
	 * 名称：GetVisitorTask 
	 * 参数：@param context
	 * 参数：@param getVisitorCallBack
	 * 参数：@param userId
	 */
	public GetVisitorTask(Context context, GetVisitorCallBack getVisitorCallBack, String userId) {
		super(context);
		this.context = context;
		this.getVisitorCallBack = getVisitorCallBack;
		this.userId = userId;
	}
	/* (non-Javadoc)
	 * doInBackground
	 * 参数：@param params
	 * 参数：@return
	 */
	@Override
	protected String doInBackground(Void... params) {
		ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/tourist");
		Map<String, String> m = new HashMap<String, String>();
		m.put("userId", userId);
		String result = ch.sendPostMessage(m);
		Log.d("LJW", "游客接口"+result);
		return result;
	}
	/* (non-Javadoc)
	 * disposeJson
	 * 参数：@param jsono
	 * 参数：@param msg
	 * 参数：@param b
	 * @see com.evromex.task.BaseTask#disposeJson(org.json.JSONObject, java.lang.String, java.lang.Boolean)
	 */
	@Override
	protected void disposeJson(JSONObject jsono, String msg, Boolean b) {
		try {
			Gson g = new Gson();
			UserContent uc = g.fromJson(jsono.getString("entity"), UserContent.class);
			getVisitorCallBack.getVisitorCallBack(msg, uc, b);
		} catch (Exception e) {
			e.printStackTrace();
			getVisitorCallBack.getVisitorCallBack(getNoNet(), null, false);
		}
	}
	/* (non-Javadoc)
	 * disposeNull
	 * 参数：@param msg
	 * 参数：@param o
	 * 参数：@param b
	 * @see com.evromex.task.BaseTask#disposeNull(java.lang.String, java.lang.Object, boolean)
	 */
	@Override
	protected void disposeNull(String msg, Object o, boolean b) {
		getVisitorCallBack.getVisitorCallBack(msg, (UserContent) o, b);
	}
	/**
	 * 名称：GetVisitorCallBack 
	 * 类型：interface
	 */
	public interface GetVisitorCallBack {
		/**
		 * getVisitorCallBack
		 * 参数：@param msg
		 * 参数：@param uc
		 * 参数：@param b
		 */
		public void getVisitorCallBack(String msg, UserContent uc, boolean b);
	}
}
