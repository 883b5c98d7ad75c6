/*
 * Fetches version information with a GET on an AsyncTask and passes it to VersionCallBack as a
 * VersionContent. The content is decoded only when success is true; otherwise it stays null.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.VersionContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import org.json.JSONObject;

public class VersionTask 
{
	Context context;
	VersionCallBack versionCallBack;
	
	public VersionTask(Context context,VersionCallBack versionCallBack)
	{
		this.context=context;
		this.versionCallBack=versionCallBack;
	}
	
	public void versionTask()
	{
		AsyncTask<Void, Void, String> at=new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				ConnectHttp ch=ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/version");
				String result=ch.sendGetMessage();
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				VersionContent vc=null;
				if(result!=null)
				{
					try 
					{
						JSONObject jsono=new JSONObject(result);
						String msg=jsono.getString("message");
						Boolean b=jsono.getBoolean("success");
						if(b)
						{
							Gson g=new Gson();
							// This reply carries its data under the key entitys rather than
							// entity; if that key is absent, the exception reaches the catch and
							// the caller gets nonet with success false.
							vc=g.fromJson(jsono.getString("entitys"), VersionContent.class);
						}
						versionCallBack.versionCallBack(msg, vc, b);
					} catch (Exception e) 
					{
						e.printStackTrace();
						versionCallBack.versionCallBack(context.getResources().getString(R.string.nonet), null, false);
					}
				}
				else
				{
					versionCallBack.versionCallBack(context.getResources().getString(R.string.nonet), vc, false);
				}
			}
		};
		at.execute();
	}
	
	public interface VersionCallBack
	{
		public void versionCallBack(String msg,VersionContent vc,boolean b);
	}
}
