/*
 * Requests a sign-in from the server with sign() and queries sign-in status with isSign(), each as
 * a plain GET on its own AsyncTask. Both methods share the stored context and the single
 * SignTaskCallBack but report to different methods of it, so the callback object must implement
 * both. Replies are parsed as JSON with message, success and entity fields, and the status query
 * also reads status.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import org.json.JSONObject;

public class SignTask 
{
	Context context;
	SignTaskCallBack stc;
	
	public SignTask(Context context,SignTaskCallBack stc)
	{
		this.stc=stc;
		this.context=context;
	}
	
	public void sign()
	{
		AsyncTask<Void, Void, String> at=new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				ConnectHttp ch=ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/sign");
				String result=ch.sendGetMessage();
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
						// getString on Android's org.json coerces a numeric entity to its text, so
						// jifen arrives as a string either way.
						String jifen=jsono.getString("entity");
						stc.signTaskCallBack(msg, jifen,b);
					} catch (Exception e) 
					{
						e.printStackTrace();
						// A parse failure reports the nonet message with jifen "0", the same
						// values the null-reply branch below sends.
						stc.signTaskCallBack(context.getResources().getString(R.string.nonet), "0",false);
					}
				}
				else
				{
					stc.signTaskCallBack(context.getResources().getString(R.string.nonet), "0",false);
				}
			}
		};
		at.execute();
	}
	
	public void isSign()
	{
		AsyncTask<Void, Void, String> at=new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				ConnectHttp ch=ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/issigned");
				String result=ch.sendGetMessage();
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
						String jifen=jsono.getString("entity");
						String status=jsono.getString("status");
						stc.isSignTaskCallBack(msg, jifen,status,b);
					} catch (Exception e) 
					{
						e.printStackTrace();
						// Failures here report jifen "0" and status "-1" together with success
						// false, so callers should check success before using either field.
						stc.isSignTaskCallBack(context.getResources().getString(R.string.nonet), "0","-1",false);
					}
				}
				else
				{
					stc.isSignTaskCallBack(context.getResources().getString(R.string.nonet), "0","-1",false);
				}
			}
		};
		at.execute();
	}
	
	/**
	 * sign() reports to signTaskCallBack, and isSign() reports to isSignTaskCallBack.
	 */
	public interface SignTaskCallBack
	{
		public void signTaskCallBack(String msg,String jifen,boolean success);	
		public void isSignTaskCallBack(String msg,String jifen,String status,boolean success);	
	}
}
