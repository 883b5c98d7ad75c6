/*
 * Fetches the product list from the server with a plain GET in the background, then on the UI
 * thread parses the reply's entity array into ProductContent objects with fastjson. The
 * GetCompanyProductCallBack gets the message, the list and the success flag. On a null result or
 * any exception it gets the nonet string resource, an empty list and false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ProductContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCompanyProductTask {
    Context context;
    GetCompanyProductCallBack getCompanyProductCallBack;

    public GetCompanyProductTask(Context context, GetCompanyProductCallBack getCompanyProductCallBack) {
        this.context = context;
        this.getCompanyProductCallBack = getCompanyProductCallBack;
    }
    public void getCompanyProduct(){
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(
                        "http://203.0.113.10:8081/youlv", "/app/user/products/company");
                // No parameters are sent, so each call asks for the same list.
                String result = ch.sendGetMessage();
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Built before the branch so every callback path gets a non-null list, empty
                // unless success is true and parsing completes.
                List<ProductContent> pcl = new ArrayList<ProductContent>();
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean b = jsono.getBoolean("success");
                        if (b) {
                            // entity must be a JSON array mapping to ProductContent; if parsing
                            // throws, the catch reports failure with the list still empty.
                            pcl.addAll(JSONArray.parseArray(jsono.getString("entity"), ProductContent.class));
                        }
                        getCompanyProductCallBack.getCompanyProductCallBack(msg, pcl, b);
                    } catch (Exception e) {
                        // Catching Exception also covers errors thrown inside the callback, which
                        // then gets a second call with the nonet string and false.
                        e.printStackTrace();
                        getCompanyProductCallBack.getCompanyProductCallBack(
                                context.getResources().getString(R.string.nonet), pcl, false);
                    }
                } else {
                    getCompanyProductCallBack.getCompanyProductCallBack(
                            context.getResources().getString(R.string.nonet), pcl, false);
                }
            }
        };
        task.execute();
    }
    public interface GetCompanyProductCallBack {
        void getCompanyProductCallBack(String msg, List<ProductContent> list, boolean success);
    }
}
