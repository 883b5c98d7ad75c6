package com.evromex.tool;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 名称：MyPopUpBox
 * 类型：class
 * A toast shown at the bottom of the screen, from a text or from a string id.
 */
public class MyPopUpBox {

	public static void showMyBottomToast(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}

	public static void showMyBottomToast(Context context, int textId, int duration) {
		showMyBottomToast(context, context.getString(textId), duration);
	}
}
