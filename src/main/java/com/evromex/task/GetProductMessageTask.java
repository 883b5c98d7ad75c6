/*
 * Fetches the information for one product. doInBackground sends a GET to a path built from the
 * product id. onPostExecute maps entity into a ProductMessageContent with Gson when success is
 * true and calls GetProductMessageCallBack. Failure paths pass the nonet message with a null
 * object.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.ProductMessageContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import org.json.JSONObject;

public class GetProductMessageTask {

	Context context;
	GetProductMessageCallBack getProductMessageCallBack;

	public GetProductMessageTask(Context context,GetProductMessageCallBack getProductMessageCallBack) {
		this.context = context;
		this.getProductMessageCallBack = getProductMessageCallBack;
	}

	public void getProductMessage(final String productID) {
		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				// The id goes into the path, not a parameter: productID "42" gives
				// /app/user/42/producterInfo. It is concatenated as-is, so a null id becomes the
				// text "null".
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/"+productID+"/producterInfo");
				String result = ch.sendGetMessage();
				return result;
				
			}

			@Override
			protected void onPostExecute(String result) {
				
				// Remains null when success is false, even though the server's message is still
				// passed through.
				ProductMessageContent pmc = null;
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if(b){
							Gson g = new Gson();
							pmc = g.fromJson(jsono.getString("entity"), ProductMessageContent.class);}
							getProductMessageCallBack.getProductMessageCallBack(msg, pmc, b);

						
					} catch (Exception e) {

						e.printStackTrace();
						// Passes null explicitly, the same value pmc holds on the other failure
						// branch.
						getProductMessageCallBack.getProductMessageCallBack(context.getResources().getString(R.string.nonet), null, false);
					}
				}else{
					getProductMessageCallBack.getProductMessageCallBack(context.getResources().getString(R.string.nonet), pmc, false);
					
				}
			}
			
			
		}.execute();
	}

	public interface GetProductMessageCallBack {
		public void getProductMessageCallBack(String message,ProductMessageContent productMessage,boolean b);
	}

}
