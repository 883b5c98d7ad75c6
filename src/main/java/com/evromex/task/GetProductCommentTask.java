/*
 * Loads one page of comments for a product. doInBackground posts productId and pageIndex to the
 * productcomment endpoint. onPostExecute parses the reply, adds ProductCommentContent items from
 * entity only when success is true, and reports through GetProductCommentCallBack. A null reply or
 * any caught exception becomes a failure call carrying the nonet message and the list.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ProductCommentContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetProductCommentTask {

	Context context;
	GetProductCommentCallBack getProductCommentCallBack;

	public GetProductCommentTask(Context context,GetProductCommentCallBack getProductCommentCallBack) {
		this.context = context;
		this.getProductCommentCallBack = getProductCommentCallBack;
	}

	/**
	 * Takes productId first and pageIndex second, the reverse of GetLawyerCommentTask's
	 * (pageIndex, lawyerId).
	 */
	public void getProductComment(final String productId,final String pageIndex) {
		new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/productcomment");
				Map<String, String> m = new HashMap<String, String>();
				m.put("productId", productId);
				m.put("pageIndex", pageIndex);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Allocated before the null check so both failure branches can hand over the same
				// empty list.
				List<ProductCommentContent> list = new ArrayList<ProductCommentContent>();
				if(result!=null){
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						if(b){
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), ProductCommentContent.class));}
					// If this call throws, the catch invokes the callback again with success false
					// and the already filled list.
					getProductCommentCallBack.getProductCommentCallBack(msg, list, b);
					} catch (Exception e) {
						e.printStackTrace();
						getProductCommentCallBack.getProductCommentCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				}else{
					getProductCommentCallBack.getProductCommentCallBack(context.getResources().getString(R.string.nonet), list, false);
					
				}
			}
			
			
		}.execute();
		
	}
	public interface GetProductCommentCallBack {
		public void getProductCommentCallBack(String message,List<ProductCommentContent> list,boolean b);
	}

}
