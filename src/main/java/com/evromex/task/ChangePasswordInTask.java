/*
 * Posts an old and a new password to the server on a background thread and reports the outcome to
 * a ChangePasswordIn listener on the UI thread. The listener gets either the reply's message and
 * success flag, or the nonet string resource with false when the result is null or lacks those
 * fields. The context is held only to read that resource.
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

public class ChangePasswordInTask {
    ChangePasswordIn changePasswordIn;
    Context context;

    public ChangePasswordInTask(Context context, ChangePasswordIn changePasswordIn) {
        this.changePasswordIn = changePasswordIn;
        this.context = context;
    }

    /**
     * Each call builds and runs a fresh AsyncTask, because one AsyncTask instance can execute only
     * once; call it from the UI thread.
     */
    public void changePasswordIn(final String oldpass, final String newpass) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/updataPassword");
                Map<String, String> m = new HashMap<String, String>();
                m.put("oldPassword", oldpass);
                m.put("newPassword", newpass);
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
                        changePasswordIn.changePasswordIn(msg, b);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        changePasswordIn.changePasswordIn(
                                context.getResources().getString(R.string.nonet), false);
                    }
                } else {
                    changePasswordIn.changePasswordIn(
                            context.getResources().getString(R.string.nonet), false);
                }
            }

        };
        task.execute();
    }

    public interface ChangePasswordIn {
        void changePasswordIn(String msg, boolean success);
    }
}
