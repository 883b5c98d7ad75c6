/*
 * Holds app-wide constants, static flags shared between screens, and small helpers for time
 * formatting, recursive deletion and opening FirstActivity. Time values travel as strings of epoch
 * milliseconds. getNowTime makes one, and getYearTime and getHourTime parse it back and format it
 * in the device's default time zone.
 */
package com.evromex.layer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evromex.lawyer.FirstActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	public static final String VERSION = "1.4";
	public static final String TAG = "LJW";
	public static final String APPPATH = "/sdcard/Lawyer/apkDownload/";
	public static final String VOICEPATH = "/sdcard/Lawyer/Record";
	private static Boolean isAddUnread = true;// 是否增加未读数
	private static long startTime;

	public static Bitmap userIcon;

	public static String getNowTime() {
		return System.currentTimeMillis() + "";
	}

	@SuppressLint("SimpleDateFormat")
	public static String getYearTime(String nowTime) {
		// A string that is not a whole number throws NumberFormatException; "0" gives 1970-01-01
		// in UTC, and other zones may shift the day.
		Long times = Long.parseLong(nowTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate2 = new Date(times);
		String time = formatter.format(curDate2);
		return time;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getHourTime(String nowTime) {
		Long times = Long.parseLong(nowTime);
		// HH is the 24-hour field, so 1:05 pm shows as 13:05.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate2 = new Date(times);
		String time = formatter.format(curDate2);
		return time;
	}

	public static void setStartTime(long time) {
		startTime = time;
	}

	public static long getStartTime() {
		return startTime;
	}

	public static void setAddUnread(Boolean addunread) {
		isAddUnread = addunread;
	}

	public static Boolean getAddUnread() {
		return isAddUnread;
	}

	// 删除文件或目录下的所有文件，返回该路径是否仍存在
	public static Boolean deleteFile(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
			}
		}

		return file.exists();
	}
	/**
	 * The Intent carries no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity.
	 */
	public static void inLoading(Context context){
		Intent intent = new Intent(context, FirstActivity.class);
		context.startActivity(intent);
	}
}
