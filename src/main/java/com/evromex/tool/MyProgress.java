/*
 * Two independent wait indicators: a no-title dialog that a touch outside cannot dismiss, and an
 * endless rotation on a given ImageView. showPro and close check isShowing first, so repeated
 * calls change nothing.
 */
package com.evromex.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evromex.lawyer.R;

/**
 * 名称：MyProgress
 * 类型：class
 * The "loading" dialog (showPro/close; close is safe when it is not showing) and a spinning
 * ImageView (showIvLoading/closeIvLoading).
 */
public class MyProgress {
	private Dialog dialog;
	private ImageView loadingView;

	public MyProgress(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogresslayout);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void showPro() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void close() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 图片旋转表示等待
	public void showIvLoading(ImageView iv) {
		// Only the latest view is remembered, and closeIvLoading stops only that one.
		loadingView = iv;
		// Rotates about the view's own centre (0.5, 0.5 of its size) at one turn per second and
		// constant speed, repeating until cleared.
		RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(1000);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setInterpolator(new LinearInterpolator());
		iv.startAnimation(ra);
	}

	public void closeIvLoading() {
		if (loadingView != null) {
			loadingView.clearAnimation();
		}
	}
}
