/*
 * Loads an order together with its product for one proid. doInBackground posts proid to
 * productorderinfo. onPostExecute decodes two JSON fields, entity into ProductOrderMsgOrderContent
 * and entity2 into ProductOrderMsgProductContent, with one Gson instance. Both objects go to
 * GetProductOrderMsgCallBack in one call alongside message and success.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.evromex.jsoncontent.ProductOrderMsgOrderContent;
import com.evromex.jsoncontent.ProductOrderMsgProductContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetProductOrderMsgTask {

	Context context;
	/**
	 * The field and the constructor parameter share the interface's name. In expressions the
	 * simple name resolves to the variable, so
	 * GetProductOrderMsgCallBack.getProductOrderMsgCallBack(...) below is an instance call on this
	 * field.
	 */
	GetProductOrderMsgCallBack GetProductOrderMsgCallBack;

	public GetProductOrderMsgTask(Context context,GetProductOrderMsgCallBack GetProductOrderMsgCallBack) {
		this.context = context;
		this.GetProductOrderMsgCallBack = GetProductOrderMsgCallBack;
	}

	public void getProductOrderMsg(final String proid) {
		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/productorderinfo");
				Map<String, String> m = new HashMap<String, String>();
				m.put("proid", proid);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Both objects start as freshly constructed instances, so the failure callbacks
				// receive default objects rather than null.
				ProductOrderMsgOrderContent pooc = new ProductOrderMsgOrderContent();
				ProductOrderMsgProductContent popc = new ProductOrderMsgProductContent();
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if(b){
					        Gson g = new Gson();
					        pooc = g.fromJson(jsono.getString("entity"), ProductOrderMsgOrderContent.class);
					        // If entity2 is missing, getString throws after pooc has already been
					        // replaced. The catch then reports failure with a decoded order and
					        // the default product object.
					        popc = g.fromJson(jsono.getString("entity2"), ProductOrderMsgProductContent.class);
					        }
						GetProductOrderMsgCallBack.getProductOrderMsgCallBack(msg, pooc,popc, b);
						
					} catch (Exception e){
						// Logs the exception text at debug level before the stack trace and the
						// nonet callback.
						Log.d("LJW", e.toString());
						e.printStackTrace();
						GetProductOrderMsgCallBack.getProductOrderMsgCallBack(context.getResources().getString(R.string.nonet), pooc,popc, false);
					}
				}else{
					GetProductOrderMsgCallBack.getProductOrderMsgCallBack(context.getResources().getString(R.string.nonet), pooc,popc, false);
					
				}
			}
			
			
		}.execute();
	}

	public interface GetProductOrderMsgCallBack {
		public void getProductOrderMsgCallBack(String message,ProductOrderMsgOrderContent orderContent,ProductOrderMsgProductContent productContent,boolean b);
	}

}
