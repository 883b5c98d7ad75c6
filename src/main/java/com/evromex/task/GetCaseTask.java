/*
 * Fetches one page of case entries for a lawyer and type from the server in the background, then
 * on the UI thread parses the reply's entity array with fastjson into CaseContent objects and
 * passes them, with the message and success flag, to a GetCaseCallBack. On a null result or any
 * exception the callback gets the nonet string resource, an empty list and false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyer.R;
import com.evromex.url.ConnectHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCaseTask {
    GetCaseCallBack getCaseCallBack;
    Context context;

    public GetCaseTask(Context context, GetCaseCallBack getCaseCallBack) {
        this.getCaseCallBack = getCaseCallBack;
        this.context = context;
    }

    public void getCase(final String lawyerId, final String pageIndex, final String type) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv",
                        "/app/user/classicCases/all");
                Map<String, String> m = new HashMap<String, String>();
                m.put("lawyerId", lawyerId);
                m.put("pageIndex", pageIndex);
                m.put("type", type);
                ch.sendPostMessage(m);
                String result = ch.sendPostMessage(m);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Created before the branch, so the callback never receives null: the list stays
                // empty unless success is true and entity parses.
                List<CaseContent> list = new ArrayList<CaseContent>();
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        // success is read as text and parsed, so any value other than a
                        // case-insensitive true, such as "yes", gives false instead of throwing.
                        Boolean b = Boolean.parseBoolean(jsono.getString("success"));
                        String msg = jsono.getString("message");
                        if (b) {
                            // entity must be a JSON array whose objects fastjson can map to
                            // CaseContent; a parse error jumps to the catch with the list still
                            // empty.
                            list.addAll(JSONArray.parseArray(jsono.getString("entity"), CaseContent.class));
                        }
                        getCaseCallBack.getWebCallBack(msg, list, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getCaseCallBack.getWebCallBack(
                                context.getResources().getString(R.string.nonet), list, false);
                    }
                } else {
                    getCaseCallBack.getWebCallBack(
                            context.getResources().getString(R.string.nonet), list, false);
                }
            }
        };
        task.execute();
    }

    public interface GetCaseCallBack {
        void getWebCallBack(String msg, List<CaseContent> list, boolean b);
    }
}
