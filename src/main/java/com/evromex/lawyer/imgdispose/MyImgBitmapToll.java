package com.evromex.lawyer.imgdispose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyImgBitmapToll {
	public static Bitmap changeImageSize(InputStream is,int scal){
		// 先只读取尺寸，再按采样率解码. The stream is read once into memory, since the bounds-only
		// decode would use it up.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = is.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = bytes.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeByteArray fills outWidth and outHeight and returns no
		// bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int realwidth = options.outWidth;
		int realheight = options.outHeight;
		Log.d("LJW", "图片真实高度" + realheight + "宽度" + realwidth);
		// inSampleSize 2 decodes every second pixel in each direction, so 1000x800 becomes
		// 500x400.
		options.inSampleSize = scal;
		options.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, options);

		int w = bitmap1.getWidth();
		int h = bitmap1.getHeight();
		Log.d("LJW", "图片缩略图高度" + h + "宽度" + w);

		return bitmap1;
	}
}
