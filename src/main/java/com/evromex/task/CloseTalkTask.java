/*
 * Posts a consult id and a lawyer id to the server in the background and reports the reply's
 * message and success flag to a CloseTalkCallBack on the UI thread. A null result or any exception
 * while reading the reply is reported as the nonet string resource with false. The context is used
 * only for that string.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloseTalkTask {
    Context context;
    CloseTalkCallBack closeTalkCallBack;

    public CloseTalkTask(Context context, CloseTalkCallBack closeTalkCallBack) {
        this.context = context;
        this.closeTalkCallBack = closeTalkCallBack;
    }

    /**
     * Starts a new AsyncTask per call; it must be invoked on the UI thread, and it returns before
     * the server answers.
     */
    public void closeTalk(final String consultId, final String lawyerId) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv",
                        "/app/user/outConsultAndClose");
                Map<String, String> m = new HashMap<String, String>();
                m.put("consultId", consultId);
                m.put("lawyerId", lawyerId);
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
                        closeTalkCallBack.closeTalkCallBack(msg, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeTalkCallBack.closeTalkCallBack(
                                context.getResources().getString(R.string.nonet), false);
                    }
                } else {
                    closeTalkCallBack.closeTalkCallBack(
                            context.getResources().getString(R.string.nonet), false);
                }
            }
        };
        task.execute();
    }

    public interface CloseTalkCallBack {
        void closeTalkCallBack(String msg, boolean success);
    }

}
