/*
 * Posts a name, an address and the email argument to the server in the background and reports the
 * reply's message and success flag to a ChangeUserInfoCallBack on the UI thread. A null result, a
 * body that is not JSON, or one missing either field is reported as the nonet string resource with
 * false. Each changeMsg call runs its own AsyncTask.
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

public class ChangeUserInfoTask {
    ChangeUserInfoCallBack cuic;
    Context context;

    public ChangeUserInfoTask(Context context, ChangeUserInfoCallBack cuic) {
        this.cuic = cuic;
        this.context = context;
    }

    public void changeMsg(final String name, final String address, final String email) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/edit");
                Map<String, String> m = new HashMap<String, String>();
                m.put("name", name);
                m.put("address", address);
                // The email argument is posted under the key qq.
                m.put("qq", email);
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
                        cuic.changeUserInfoCallBack(msg, b);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cuic.changeUserInfoCallBack(
                                context.getResources().getString(R.string.nonet), false);
                    }
                } else {
                    cuic.changeUserInfoCallBack(
                            context.getResources().getString(R.string.nonet), false);
                }
            }

        };
        task.execute();
    }

    public interface ChangeUserInfoCallBack {
        void changeUserInfoCallBack(String msg, boolean success);
    }
}
