/*
 * Fetches a bitmap on a shared three-thread pool and shows it in an ImageView. startDownload
 * records the target view and URL, then queues a GetImageThr task. The task loads the bitmap
 * through GetBitmap and posts it to the handler as a message with what 0. The handler sets the
 * bitmap on the view and stores it in MyLruCash under the recorded URL, and drops a null bitmap
 * without touching either.
 */
package com.evromex.lawyer.imgdispose;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evromex.layer.threadpool.MyThreadPool;
import com.evromex.tool.GetBitmap;

public class MyDownloadImg {
	private MyThreadPool threadPool = null;
	private ImageView imageView;
	private String imageUrl;
	private MyLruCash myLruCash;

	public MyDownloadImg(Context context) {
		init(context);
	}

	private void init(Context context) {
		threadPool = MyThreadPool.getInstence(3);
		myLruCash = MyLruCash.getInstence(context);
	}

	public void startDownload(String url, ImageView imageView) {
		this.imageUrl = url;
		this.imageView = imageView;
		threadPool.startPool(new GetImageThr(url));
	}

	public class GetImageThr implements Runnable {
		String url;

		public GetImageThr(String url) {
			super();
			this.url = url;
		}

		public void run() {
			GetBitmap gb = new GetBitmap();
			Bitmap b = gb.returnBitMap(url);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = b;
			handler.sendMessage(msg);
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that constructs
	 * this object, so construction must happen on the UI thread for the view update to be allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.obj != null) {
					imageView.setImageBitmap((Bitmap) msg.obj);
					myLruCash.addBitmap(imageUrl, (Bitmap) msg.obj);
				}

			}
		}
	};
}
