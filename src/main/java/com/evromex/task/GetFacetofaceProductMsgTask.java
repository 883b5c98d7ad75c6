/*
 * Posts a pmid to the server in the background and, on the UI thread, turns the reply's entity
 * object into a ProductMessageContent with Gson. The GetFacetofaceProductMsgCallBack receives the
 * message, that object and the success flag. A null result, a malformed body, or an entity Gson
 * cannot map yields the nonet string resource, null and false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.ProductMessageContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFacetofaceProductMsgTask {
    Context context;
    GetFacetofaceProductMsgCallBack getFacetofaceProductMsgCallBack;

    public GetFacetofaceProductMsgTask(Context context, GetFacetofaceProductMsgCallBack getFacetofaceProductMsgCallBack) {
        this.context = context;
        this.getFacetofaceProductMsgCallBack = getFacetofaceProductMsgCallBack;
    }

    public void getFacetofaceProductMsg(final String pmid) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/productmeet");
                Map<String, String> m = new HashMap<String, String>();
                // pmid is the only parameter; it selects the record the server returns.
                m.put("pmid", pmid);
                String result = ch.sendPostMessage(m);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Remains null when success is false, so the callback can receive a true message
                // with no object only if parsing is skipped; check the flag before using it.
                ProductMessageContent pmc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean b = jsono.getBoolean("success");
                        if (b) {
                            Gson g = new Gson();
                            // Gson maps entity's fields onto ProductMessageContent by name; a type
                            // mismatch throws and is reported through the catch.
                            pmc = g.fromJson(jsono.getString("entity"), ProductMessageContent.class);
                        }
                        getFacetofaceProductMsgCallBack.getFacetofaceProductMsgCallBack(msg, pmc, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Catching Exception also covers errors thrown inside the callback, which
                        // then gets a second call with the nonet string and false.
                        getFacetofaceProductMsgCallBack.getFacetofaceProductMsgCallBack(
                                context.getResources().getString(R.string.nonet), null, false);
                    }
                } else {
                    getFacetofaceProductMsgCallBack.getFacetofaceProductMsgCallBack(
                            context.getResources().getString(R.string.nonet), pmc, false);
                }
            }
        };
        task.execute();
    }

    public interface GetFacetofaceProductMsgCallBack {
        void getFacetofaceProductMsgCallBack(String msg, ProductMessageContent productMessageContent, boolean b);
    }
}
