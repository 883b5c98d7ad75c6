/*
 * Posts a product comment to the server off the main thread and reports the outcome through
 * SendProductCommentCallBack. sendProductComment packs five string fields into a form map,
 * doInBackground sends it with ConnectHttp, and onPostExecute reads the reply's message and
 * success fields on the UI thread. A missing reply and an unparsable reply both reach the caller
 * as the nonet string resource with success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendProductCommentTask 
{
	Context context;
	SendProductCommentCallBack SendProductCommentCallBack;
	
	public SendProductCommentTask(Context context,SendProductCommentCallBack SendProductCommentCallBack)
	{
		this.context=context;
		this.SendProductCommentCallBack=SendProductCommentCallBack;
	}
	
	public void sendProductComment(final String orderId,final String username,final String content,final String level,final String productId)
	{
		// A new anonymous AsyncTask is built on every call because an AsyncTask instance can be
		// executed only once.
		AsyncTask<Void, Void, String> at=new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params)
			{
				ConnectHttp ch=ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/newproductcomment");
				Map<String, String> m=new HashMap<String, String>();
				m.put("orderId", orderId);
				m.put("username",username);
				m.put("content",content);
				m.put("level",level);
				m.put("productId",productId);
				String result=ch.sendPostMessage(m);
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				// A null result means no reply arrived; bad JSON or a missing message or success
				// key is caught below and reported the same way.
				if(result!=null)
				{
					try 
					{
						JSONObject jsono=new JSONObject(result);
						String msg=jsono.getString("message");
						Boolean b=jsono.getBoolean("success");
						SendProductCommentCallBack.sendProductCommentCallBack(msg, b);
					} catch (Exception e) {
						e.printStackTrace();
						SendProductCommentCallBack.sendProductCommentCallBack(context.getResources().getString(R.string.nonet),false);
					}
				}
				else
				{
					SendProductCommentCallBack.sendProductCommentCallBack(context.getResources().getString(R.string.nonet),false);
				}
			}
			
		};
		at.execute();
	}
	
	public interface SendProductCommentCallBack
	{
		public void sendProductCommentCallBack(String msg,boolean success);
	}
}
