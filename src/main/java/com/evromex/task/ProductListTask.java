/*
 * Fetches one page of ProductListContent entries for a product id and passes them, with the server
 * message and success flag, to a ProductListCallBack. productList runs the POST in a background
 * AsyncTask. onPostExecute decodes the entity array with fastjson on the UI thread, then calls the
 * callback once.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ProductListContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：ProductListTask 
 * 类型：class
 */
public class ProductListTask {
	/**
	 * 名称：productListCallBack 
	 * 类型：ProductListCallBack
	 */
	ProductListCallBack productListCallBack;
	/**
	 * 名称：context 
	 * 类型：Context
	 */
	Context context;
	/**
	 * 名称：ProductListTask 
	 * 参数：@param context
	 * 参数：@param productListCallBack
	 */
	public ProductListTask(Context context, ProductListCallBack productListCallBack) {
		this.context = context;
		this.productListCallBack = productListCallBack;
	}
	/**
	 * productList
	 * 参数：@param productID
	 * 参数：@param pageIndex
	 * 返回类型：void
	 */
	public void productList(final String productID, final String pageIndex) {
		new AsyncTask<Void, Void, String>() {
			/* (non-Javadoc)
			 * doInBackground
			 * 参数：@param params
			 * 参数：@return
			 */
			@Override
			protected String doInBackground(Void... params) {
				// The product id goes into the path rather than the form, so "7" gives
				// /app/user/7/producters; only pageIndex is posted.
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/" + productID + "/producters");
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				String result = ch.sendPostMessage(m);
				return result;
			}
			/* (non-Javadoc)
			 * onPostExecute
			 * 参数：@param result
			 */
			@Override
			protected void onPostExecute(String result) {
				// The list is created up front so the failure paths still pass an empty, non-null
				// list.
				List<ProductListContent> list = new ArrayList<ProductListContent>();
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean b = jsono.getBoolean("success");
						// The entity is decoded only when success is true; a failed reply delivers
						// the server message with an empty list.
						if (b) {
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), ProductListContent.class));
						}
						productListCallBack.productListCallBack(msg, list, b);
					} catch (Exception e) {
						// If decoding throws, addAll never runs, so the nonet report carries an
						// empty list.
						e.printStackTrace();
						productListCallBack.productListCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				} else {
					productListCallBack.productListCallBack(context.getResources().getString(R.string.nonet), list, false);
				}
			}
		}.execute();
	}
	/**
	 * 名称：ProductListCallBack 
	 * 类型：interface
	 */
	public interface ProductListCallBack {
		/**
		 * productListCallBack
		 * 参数：@param msg
		 * 参数：@param list
		 * 参数：@param b
		 */
		public void productListCallBack(String msg, List<ProductListContent> list, boolean b);
	}
}
