package com.evromex.lawyer.imgdispose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

public class MyImgBitmapToll {
	public static Bitmap changeImageSize(InputStream is,int scal){
		// 先只读取尺寸，再按采样率解码
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and returns no
		// bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		int realwidth = options.outWidth;
		int realheight = options.outHeight;
		Log.d("LJW", "图片真实高度" + realheight + "宽度" + realwidth);
		// inSampleSize 2 decodes every second pixel in each direction, so 1000x800 becomes
		// 500x400.
		options.inSampleSize = scal;
		options.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory.decodeStream(is, null, options);

		int w = bitmap1.getWidth();
		int h = bitmap1.getHeight();
		Log.d("LJW", "图片缩略图高度" + h + "宽度" + w);

		return bitmap1;
	}
}
