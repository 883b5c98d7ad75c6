/*
 * Creates an order by posting six form fields to the createPro endpoint on an AsyncTask, then
 * decodes the reply into a SureOrderContent. Only a successful reply is decoded; on failure the
 * callback gets the server message with null content. A null or unparsable reply becomes the nonet
 * string resource with null content and success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.SureOrderContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SureOrderTask
{
	Context context;
	SureOrderCallBack sureOrderCallBack;
	
	public SureOrderTask(Context context,SureOrderCallBack sureOrderCallBack)
	{
		this.context=context;
		this.sureOrderCallBack=sureOrderCallBack;
	}
	
	/**
	 * All six values go into the form map unchanged, null values included, so their format is set
	 * by the caller and the server.
	 */
	public void sureOrder(final String productId,final String ismeet,final String address,final String phone,final String meettime,final String myself)
	{
		AsyncTask<Void, Void, String> at=new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected String doInBackground(Void... params) 
			{
				ConnectHttp ch=ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/createPro");
				Map<String, String> m=new HashMap<String, String>();
				m.put("productId", productId);
				m.put("ismeet", ismeet);
				m.put("address", address);
				m.put("phone", phone);
				m.put("meettime", meettime);
				m.put("myself", myself);
				String result=ch.sendPostMessage(m);
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				SureOrderContent soc=null;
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
							// entity is fetched as a string and then parsed by Gson; a malformed
							// entity throws into the catch, so the caller sees nonet instead of
							// the server's message.
							soc=g.fromJson(jsono.getString("entity"), SureOrderContent.class);
						}
						sureOrderCallBack.sureOrderCallBack(msg,soc,b);
					} catch (Exception e) 
					{
						e.printStackTrace();
						sureOrderCallBack.sureOrderCallBack(context.getResources().getString(R.string.nonet), null, false);
					}
				}
				else
				{
					sureOrderCallBack.sureOrderCallBack(context.getResources().getString(R.string.nonet), soc, false);
				}
			}
		};
		at.execute();
	}
	
	public interface SureOrderCallBack
	{
		public void sureOrderCallBack(String msg,SureOrderContent soc,boolean success);
	}
}
