/*
 * Compares a server-reported version with Utils.VERSION and offers an update. checkVersion calls
 * isNewer; when the server's version is newer, it opens a MyDioLog whose yes-listener calls
 * download. download shows a MyProgress and fetches the URL into a file under Utils.APPPATH on an
 * AsyncTask. Back on the UI thread it closes the progress and either opens that file with the
 * package installer or shows a failure toast.
 */
package com.evromex.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evromex.layer.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 名称：ApkTool
 * 类型：class
 * Compares the server's version with Utils.VERSION. A newer one is offered in a dialog and, on yes,
 * downloaded into Utils.APPPATH and handed to the installer.
 */
public class ApkTool {

	/**
	 * isAuto: the check runs by itself at start-up, so an up-to-date app says nothing.
	 */
	public void checkVersion(final Context context, String version, final String url, boolean isAuto) {
		if (isNewer(version, Utils.VERSION)) {
			MyDioLog md = new MyDioLog(context, "发现新版本" + version + "，是否更新？");
			md.changeBtName("更新", "以后再说");
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					download(context, url);
				}
			});
		} else if (!isAuto) {
			MyPopUpBox.showMyBottomToast(context, "已是最新版本", Toast.LENGTH_SHORT);
		}
	}

	// 逐段比较版本号，如 1.10 比 1.4 新
	private boolean isNewer(String version, String now) {
		// A missing server version never counts as newer.
		if (version == null) {
			return false;
		}
		// Segments are compared numerically, a missing one as 0: 1.10 against 1.4 compares 10 with
		// 4, so true; 1.2 against 1.2.0 ends equal, so false.
		String[] v = version.trim().split("\\.");
		String[] n = now.split("\\.");
		try {
			for (int i = 0; i < Math.max(v.length, n.length); i++) {
				int a = i < v.length ? Integer.parseInt(v[i]) : 0;
				int b = i < n.length ? Integer.parseInt(n[i]) : 0;
				if (a != b) {
					return a > b;
				}
			}
		} catch (NumberFormatException e) {
			// A non-numeric segment such as "2b" means no update is offered.
			return false;
		}
		// Equal versions are not newer.
		return false;
	}

	private void download(final Context context, final String url) {
		final MyProgress mp = new MyProgress(context);
		mp.showPro();
		AsyncTask<Void, Void, File> at = new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				HttpURLConnection conn = null;
				try {
					File dir = new File(Utils.APPPATH);
					dir.mkdirs();
					// A fixed file name, so each download replaces the previous file.
					File apk = new File(dir, "lawyer.apk");
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					is.close();
					return apk;
				} catch (Exception e) {
					// Any exception yields null, which onPostExecute turns into the failure toast.
					return null;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(File apk) {
				// The progress dialog is closed first, on both the success and the failure path.
				mp.close();
				if (apk != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK lets the installer start even when the context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					MyPopUpBox.showMyBottomToast(context, "下载失败", Toast.LENGTH_SHORT);
				}
			}
		};
		at.execute();
	}
}
