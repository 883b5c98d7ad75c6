/*
 * A ScrollView that slides a header view up and a footer view down when the user drags upward by
 * more than 10 pixels, and slides them back on a downward drag. onTouchEvent compares each move
 * with the point saved at ACTION_DOWN. isHide records the current state, and shouldAnim blocks new
 * animations while one runs. setHeadView and setFootView must be called before any drag, since
 * both animations read those views. The scroll view moves up with the header, and its height grows
 * while the bars are hidden.
 */
package com.evromex.myview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evromex.layer.util.Utils;

public class MyScrollView extends ScrollView {
	/**
	 * This holds the position of the last ACTION_DOWN; each move is measured against it, not
	 * against the previous move.
	 */
	public Point point = new Point();
	View headView;
	View footView;
	Boolean isHide = false;
	Boolean shouldAnim = true;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setHeadView(View headView) {
		this.headView = headView;
	}

	public void setFootView(View footView) {
		this.footView = footView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int ActionX = (int) ev.getX();
			int ActionY = (int) ev.getY();
			point.set(ActionX, ActionY);
			break;
		case MotionEvent.ACTION_MOVE:
			int DeltaY = Math.abs(point.y - (int) ev.getY());
			// For example, a down at y=200 and a move to y=185 give a difference of 15, which is
			// over 10 and positive, so the finger moved up and the bars hide.
			if (DeltaY > 10) {
				if ((point.y - (int) ev.getY()) > 0) {
					if (!isHide && shouldAnim) {
						this.hideToolBar();
					}
				} else {
					if (isHide && shouldAnim) {
						this.toolbarShow();
					}
				}
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void hideToolBar() {

		AnimatorSet set = new AnimatorSet();
		ObjectAnimator o1 = ObjectAnimator.ofFloat(headView, "translationY",
				0.0f, -headView.getHeight());
		ObjectAnimator o2 = ObjectAnimator.ofFloat(this, "translationY", 0.0f,
				-headView.getHeight());
		ObjectAnimator o3 = ObjectAnimator.ofFloat(footView, "translationY",
				0.0f, footView.getHeight());
		// Only o1 carries the listener; the three animators share one duration and start together,
		// so its start and end mark those of the whole set.
		o1.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {

				super.onAnimationEnd(animation);
				shouldAnim = true;
				isHide = true;
			}

			@Override
			public void onAnimationStart(Animator animation) {

				super.onAnimationStart(animation);
				shouldAnim = false;
			}

		});
		set.playTogether(o1, o2, o3);
		set.setDuration(300);
		set.start();
		Log.d(Utils.TAG, "getHeight=" + getHeight());

		ViewGroup.LayoutParams params = this.getLayoutParams();
		// The view is enlarged by the header height while it shifts up by that same amount, so its
		// bottom edge ends where it was.
		params.height = this.getHeight() + headView.getHeight();
		this.setLayoutParams(params);

	}

	public void toolbarShow() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator o1 = ObjectAnimator.ofFloat(headView, "translationY",
				-headView.getHeight(), 0);
		ObjectAnimator o2 = ObjectAnimator.ofFloat(this, "translationY",
				-headView.getHeight(), 0);
		ObjectAnimator o3 = ObjectAnimator.ofFloat(footView, "translationY",
				footView.getHeight(), 0);
		o1.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {

				super.onAnimationEnd(animation);
				shouldAnim = true;
				isHide = false;

				// The view shrinks only after sliding back down, taking the enlarged height less
				// the header height; for example, 900 with a 100-pixel header returns to 800.
				ViewGroup.LayoutParams params = MyScrollView.this
						.getLayoutParams();
				params.height = MyScrollView.this.getHeight()
						- headView.getHeight();
				MyScrollView.this.setLayoutParams(params);
			}

			@Override
			public void onAnimationStart(Animator animation) {

				super.onAnimationStart(animation);
				shouldAnim = false;
			}
		});
		set.playTogether(o1, o2, o3);
		set.setDuration(300);
		set.start();

	}
}
