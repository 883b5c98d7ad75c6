/*
 * Keeps one process-wide in-memory bitmap cache keyed by URL and routes image requests through it.
 * setImage shows a cached bitmap at once; on a miss it starts a MyDownloadImg, whose handler later
 * calls addBitmap to fill the cache. The cache and the instance are static, so the Context passed
 * to the first getInstence call is the one kept.
 */
package com.evromex.lawyer.imgdispose;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class MyLruCash {
	private static LruCache<String, Bitmap> mMemoryCache = null;
	private static MyLruCash myLruCash = null;
	Context context;

	private MyLruCash(Context context) {
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		/**
		 * 利用LruCache创建缓存机制
		 */
		if (mMemoryCache == null) {
			final ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// 这里利用了1/10的内存区
			final int memClass = am.getMemoryClass();

			// The budget is a tenth of the app's memory class in bytes; a 64 MB class gives
			// 1024*1024*64/10 = 6710886 bytes.
			final int cacheSize = 1024 * 1024 * memClass / 10;
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Weighing entries by bitmap bytes makes the limit above count bytes rather
					// than entries.
					return bitmap.getByteCount();
				}
			};
		}
	}

	public static MyLruCash getInstence(Context context) {
		if (myLruCash == null) {
			synchronized (MyLruCash.class) {
				if (myLruCash == null) {
					myLruCash = new MyLruCash(context);
				}
			}
		}

		return myLruCash;
	}

	public void setImage(String imgUrl, ImageView imageView) {

		String imageKey = String.valueOf(imgUrl);

		Bitmap bitmap = getBitmapFromMemCache(imageKey);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);	
			Log.d("LJW", imgUrl + "内存获取");
		} else {
			MyDownloadImg download = new MyDownloadImg(context);
			download.startDownload(imgUrl, imageView);
		}
	}

	/**
	 * An entry already held for the URL is kept, so a second bitmap for the same key is not
	 * stored.
	 */
	public void addBitmap(String url, Bitmap bitmap) {
		if (getBitmapFromMemCache(url) == null) {
			mMemoryCache.put(url, bitmap);
		}

	}

	private Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

}
