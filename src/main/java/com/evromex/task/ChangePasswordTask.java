/*
 * Posts a phone number, a new password and the Yan value to the server in the background, then
 * hands the reply's message and success flag to a ChangePasswordCallBack on the UI thread. A null
 * result or a parse failure is reported as the nonet string resource with false. The context only
 * serves that lookup.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordTask {
    ChangePasswordCallBack changePasswordCallBack;
    Context context;

    public ChangePasswordTask(Context context, ChangePasswordCallBack changePasswordCallBack) {
        this.changePasswordCallBack = changePasswordCallBack;
        this.context = context;
    }

    public void changePassword(final String phone, final String password, final String Yan) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/newPassword");
                Map<String, String> m = new HashMap<String, String>();
                m.put("phone", phone);
                m.put("password", password);
                // Yan is sent under the key token.
                m.put("token", Yan);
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
                        changePasswordCallBack.changePasswordCallBack(msg, b);

                    } catch (Exception e) {
                        e.printStackTrace();
                        changePasswordCallBack.changePasswordCallBack(
                                context.getResources().getString(R.string.nonet), false);
                    }
                } else {
                    changePasswordCallBack.changePasswordCallBack(
                            context.getResources().getString(R.string.nonet), false);
                }
            }

        };
        // execute hands the request to a background thread, so this method returns before any
        // reply arrives.
        task.execute();
    }

    public interface ChangePasswordCallBack {
        void changePasswordCallBack(String msg, boolean success);
    }
}
