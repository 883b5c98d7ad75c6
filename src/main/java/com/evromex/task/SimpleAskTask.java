/*
 * Posts an asrId to the connLawyer endpoint on an AsyncTask and decodes the JSON reply into a
 * SimpleAskContent. The entity and the integer status are read only when success is true, so a
 * false reply gives the callback the server message with null content and null status. A missing
 * or unparsable reply reports the nonet string resource, also with nulls.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.SimpleAskContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimpleAskTask 
{
	Context context;
	SimpleAskCallBack simpleAskCallBack;
	
	public SimpleAskTask(Context context,SimpleAskCallBack simpleAskCallBack)
	{
		this.simpleAskCallBack=simpleAskCallBack;
		this.context=context;
	}
	
	public void simpleAskTask(final String asrId)
	{
		AsyncTask<Void, Void, String> at=new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				ConnectHttp ch=ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/connLawyer");
				Map<String, String> m=new HashMap<String, String>();
				// A null asrId is sent as "-1" so the key is always present in the form.
				if(asrId==null)
				{
					m.put("asrId","-1");
				}
				else
				{
					m.put("asrId",asrId+"");
				}
				String result=ch.sendPostMessage(m);
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				SimpleAskContent sac=null;
				Integer status=null;
				if(result!=null)
				{
					try 
					{
						JSONObject jsono=new JSONObject(result);
						String msg=jsono.getString("message");
						Boolean b=jsono.getBoolean("success");
						if(b)
						{
							// getInt throws if status is missing or not numeric, sending even a
							// successful reply into the catch.
							status=jsono.getInt("status");
							Gson g=new Gson();
							// entity is read as a JSON string and mapped by Gson; if it does not
							// fit SimpleAskContent, Gson's exception also lands in the catch.
							sac=g.fromJson(jsono.getString("entity"), SimpleAskContent.class);
						}
						simpleAskCallBack.simpleAskCallBack(msg, sac, b,status);
					} catch (Exception e) 
					{
						e.printStackTrace();
						simpleAskCallBack.simpleAskCallBack(context.getResources().getString(R.string.nonet), null, false,null);
					}
				}
				else
				{
					simpleAskCallBack.simpleAskCallBack(context.getResources().getString(R.string.nonet), sac, false,status);
				}
			}
		};
		at.execute();
	}
	
	
	public interface SimpleAskCallBack
	{
		public void simpleAskCallBack(String msg,SimpleAskContent sac,boolean success,Integer status);
	}
}
