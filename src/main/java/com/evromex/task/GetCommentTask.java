/*
 * Requests the record identified by recordId from the server in the background and, on the UI
 * thread, turns the reply's entity object into a CommentContent with Gson. The GetCommentCallBack
 * receives the message, that object and the success flag. On a null result or any exception it
 * receives the nonet string resource, null and false instead.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.CommentContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetCommentTask {
    GetCommentCallBack getCommentCallBack;
    Context context;

    public GetCommentTask(Context context, GetCommentCallBack getCommentCallBack) {
        this.getCommentCallBack = getCommentCallBack;
        this.context = context;
    }

    public void getComment(final String recordId) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/user/praise/info");
                Map<String, String> m = new HashMap<String, String>();
                m.put("recordId", recordId);
                String result = ch.sendPostMessage(m);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Stays null unless success is true and Gson parses entity, so the callback must
                // handle a null CommentContent.
                CommentContent cc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean b = jsono.getBoolean("success");
                        if (b) {
                            Gson g = new Gson();
                            // entity is read back as a string and handed to Gson; a value that
                            // does not fit CommentContent throws and lands in the catch below.
                            cc = g.fromJson(jsono.getString("entity"), CommentContent.class);
                        }
                        getCommentCallBack.getCommentCallBack(msg, cc, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getCommentCallBack.getCommentCallBack(
                                context.getResources().getString(R.string.nonet), null, false);
                    }
                } else {
                    // cc is still null here because nothing was parsed on this path.
                    getCommentCallBack.getCommentCallBack(
                            context.getResources().getString(R.string.nonet), cc, false);
                }
            }
        };
        task.execute();
    }

    public interface GetCommentCallBack {
        void getCommentCallBack(String msg, CommentContent commentContent, boolean success);
    }
}
