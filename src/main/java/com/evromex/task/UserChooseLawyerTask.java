/*
 * Posts a lawyerId, recordId and consultId to the userCreateRecord endpoint on an AsyncTask and
 * reports the server's message and success flag through UserChooseLawyerCallBack. An absent reply
 * and a reply that cannot be read as JSON both report the nonet string resource with success
 * false.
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

public class UserChooseLawyerTask
{
	Context context;
	UserChooseLawyerCallBack userChooseLawyerCallBack;
	
	public UserChooseLawyerTask(Context context,UserChooseLawyerCallBack userChooseLawyerCallBack)
	{
		this.userChooseLawyerCallBack=userChooseLawyerCallBack;
		this.context=context;
	}
	
	public void userChooseLawyer(final String lawyerId,final String recordId,final String consultId)
	{
		AsyncTask<Void, Void, String> at=new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				ConnectHttp ch=ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/userCreateRecord");
				Map<String, String> m=new HashMap<String, String>();
				m.put("lawyerId",lawyerId);
				m.put("recordId",recordId);
				m.put("consultId",consultId);
				String result=ch.sendPostMessage(m);
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				if(result!=null)
				{
					try
					{
						JSONObject jsono=new JSONObject(result);
						String msg=jsono.getString("message");
						Boolean b=jsono.getBoolean("success");
						userChooseLawyerCallBack.userChooseLawyerCallBack(msg, b);
					} catch (JSONException e) 
					{
						e.printStackTrace();
						userChooseLawyerCallBack.userChooseLawyerCallBack(context.getResources().getString(R.string.nonet), false);
					}
				}
				else
				{
					userChooseLawyerCallBack.userChooseLawyerCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}
		};
		at.execute();
	}
	
	public interface UserChooseLawyerCallBack
	{
		public void userChooseLawyerCallBack(String msg,boolean success);
	}

	
	
	
}
