/*
 * Posts free-text feedback to the server in the background and reports the reply's message and
 * success flag to a FeedBackCallBack on the UI thread. A null result, a non-JSON body or a missing
 * field is reported as the nonet string resource with false. Each feedBack call runs its own
 * AsyncTask.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackTask {
    FeedBackCallBack feedBackCallBack;
    Context context;

    public FeedBackTask(Context context, FeedBackCallBack feedBackCallBack) {
        this.feedBackCallBack = feedBackCallBack;
        this.context = context;
    }

    public void feedBack(final String content) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/feedback");
                Map<String, String> m = new HashMap<String, String>();
                m.put("content", content);
                // terminal is the literal Android on every submission.
                m.put("terminal", "Android");
                String result = ch.sendPostMessage(m);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean b = jsono.getBoolean("success");
                        feedBackCallBack.feedBackCallBack(msg, b);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        feedBackCallBack.feedBackCallBack(
                                context.getResources().getString(R.string.nonet), false);
                    }
                } else {
                    feedBackCallBack.feedBackCallBack(
                            context.getResources().getString(R.string.nonet), false);
                }
            }

        };
        task.execute();
    }

    public interface FeedBackCallBack {
        void feedBackCallBack(String msg, boolean success);
    }

}
