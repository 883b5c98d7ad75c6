/*
 * Starts property animations on a view that run on their own once started: one scales both axes
 * from start to end, the other slides the view along X, and each method returns at once.
 */
package com.evromex.lawyer.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimation {
	// 缩放特效类 ,view要做缩放特效的控件，start：缩放开始的值，end:结束的值,time:缩放持续的时间
	public static void scalAnimation(View view, float start, float end, int time) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "scaleX", start, end);
		ObjectAnimator o2 = ObjectAnimator.ofFloat(view, "scaleY", start, end);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(time);
		// with() makes both axes scale in step, so the view keeps its proportions.
		set.play(o1).with(o2);
		set.start();
	}

	// 平移特效类
	public static void translateAnimation(View view, float start, float end,
			int time) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationX", start,
				end);
		o1.setDuration(time);
		o1.start();
	}
}
