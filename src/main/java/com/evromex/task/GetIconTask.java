/*
 * Downloads a bitmap from a given url on a background thread with GetBitmap and hands it to a
 * GetIconCallBack on the UI thread. The callback receives null when no bitmap was returned, so it
 * must handle that case.
 */
package com.evromex.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evromex.tool.GetBitmap;

public class GetIconTask {
    GetIconCallBack getIconCallBack;
    Context context;

    public GetIconTask(Context context, GetIconCallBack getIconCallBack) {
        this.getIconCallBack = getIconCallBack;
        this.context = context;
    }

    public void getIcon(final String url) {
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // A new GetBitmap per call, so concurrent getIcon calls share no state here.
                GetBitmap gb = new GetBitmap();
                Bitmap b = gb.returnBitMap(url);
                return b;
            }
            @Override
            protected void onPostExecute(Bitmap result) {
                // Both branches pass result through unchanged; a null result reaches the callback
                // as null.
                if (result != null) {
                    getIconCallBack.getIconCallBack(result);
                } else {
                    getIconCallBack.getIconCallBack(null);
                }
            }
        };
        task.execute();
    }

    public interface GetIconCallBack {
        void getIconCallBack(Bitmap icon);
    }
}
