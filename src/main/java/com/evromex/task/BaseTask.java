/*
 * Base AsyncTask that routes a server reply into two hooks: a non-null result is parsed as JSON
 * and its message and success fields go to disposeJson, while a null result or any parse failure
 * goes to disposeNull with the nonet string resource. Both hooks are empty here, so an overriding
 * class supplies the request in doInBackground and the handling in the hooks.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evromex.lawyer.R;

import org.json.JSONObject;

public class BaseTask extends AsyncTask<Void, Void, String> {
    Context context;

    public BaseTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Returning null sends a task that does not override this straight to disposeNull.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            getJson(result);
        } else {
            disposeNull(getNoNet(), null, false);
        }
    }

    protected void getJson(String result) {
        try {
            JSONObject jsono = new JSONObject(result);
            String msg = jsono.getString("message");
            Boolean b = jsono.getBoolean("success");
            disposeJson(jsono, msg, b);
        } catch (Exception e) {
            Log.d("LJW", e.toString()
            );
            disposeNull(getNoNet(), null, false);
        }
    }

    protected void disposeJson(JSONObject json, String msg, Boolean b) {
    }

    protected void disposeNull(String msg, Object object, boolean b) {
    }

    protected String getNoNet() {
        return context.getResources().getString(R.string.nonet);
    }

}
