/*
 * Wraps a subclass-made view between two hidden text lines and turns vertical drags into refresh
 * or load-more requests. onInterceptTouchEvent records the press and, through checkDragging,
 * claims the gesture once it passes the touch slop in a direction the subclass reports as ready.
 * onTouchEvent then updates the header or footer text while the finger moves. On a release past
 * pullDistance it calls startPullDown or startPullUp, which set a busy flag and notify the
 * OnRefreshListener. The flags stay set until the caller invokes the matching
 * onPull...RefreshComplete, and while either is set no new drag is claimed.
 */
package com.evromex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 名称：PullToRefreshBase
 * 类型：class
 * A vertical LinearLayout: a header line, the refreshable view and a footer line. Dragging down
 * while the view is at its top asks the OnRefreshListener to refresh; dragging up at its end (with
 * pull-load enabled) asks it to load more. The caller ends each with onPull...RefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * Direction codes held in dragging; NONE means no gesture has been claimed yet.
	 */
	private static final int NONE = 0;
	private static final int DOWN = 1;
	private static final int UP = 2;

	private T refreshableView;
	private TextView header;
	private TextView footer;
	private OnRefreshListener<T> onRefreshListener;
	private boolean pullLoadEnabled = false;
	private boolean isPullRefreshing = false;
	private boolean isPullLoading = false;
	private CharSequence lastUpdatedLabel;
	private int touchSlop;
	// 松手时超过这个距离才刷新
	private int pullDistance;
	/**
	 * Y of the last ACTION_DOWN; every dy in the touch handlers is measured from it.
	 */
	private float downY;
	/**
	 * Reset to NONE on each press and after release or cancel, so a direction lasts for one
	 * gesture only.
	 */
	private int dragging = NONE;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50 dp converted to pixels, e.g. 100 px at density 2.0; a drag must pass it before a
		// release triggers anything.
		pullDistance = (int) (50 * getResources().getDisplayMetrics().density);
		header = newLine(context);
		footer = newLine(context);
		// Called from this constructor, so a subclass's own constructor body and field
		// initialisers have not run yet when createRefreshableView executes.
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the content all the space the header and footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView newLine(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setTextColor(0xFF666666);
		tv.setVisibility(View.GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// 是否已到顶部，可以下拉刷新
	protected abstract boolean isReadyForPullDown();

	// 是否已到底部，可以上拉加载
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		// While a refresh runs, the header is redrawn at once so the new label appears without
		// waiting for the next refresh.
		if (isPullRefreshing) {
			showHeader("正在刷新...");
		}
	}

	public void onPullDownRefreshComplete() {
		isPullRefreshing = false;
		header.setVisibility(View.GONE);
	}

	public void onPullUpRefreshComplete() {
		isPullLoading = false;
		footer.setVisibility(View.GONE);
	}

	// 开始下拉刷新
	protected void startPullDown() {
		// A second request during a running refresh is ignored and leaves the header as it is.
		if (isPullRefreshing) {
			return;
		}
		// Refresh and load never run together; a refused pull just hides the header that was shown
		// while dragging.
		if (isPullLoading || onRefreshListener == null) {
			header.setVisibility(View.GONE);
			return;
		}
		isPullRefreshing = true;
		showHeader("正在刷新...");
		onRefreshListener.onPullDownToRefresh(this);
	}

	// 开始上拉加载
	protected void startPullUp() {
		if (isPullLoading) {
			return;
		}
		// Load needs a listener, pull-load enabled and no refresh in progress; otherwise the
		// footer shown during the drag is hidden.
		if (isPullRefreshing || onRefreshListener == null || !pullLoadEnabled) {
			footer.setVisibility(View.GONE);
			return;
		}
		isPullLoading = true;
		footer.setText("正在加载...");
		footer.setVisibility(View.VISIBLE);
		onRefreshListener.onPullUpToRefresh(this);
	}

	private void showHeader(String text) {
		if (lastUpdatedLabel != null) {
			text = text + "\n最后更新：" + lastUpdatedLabel;
		}
		header.setText(text);
		header.setVisibility(View.VISIBLE);
	}

	// 判断手势方向
	private void checkDragging(float dy) {
		// The direction is decided once per gesture, and never while a refresh or load is running.
		if (dragging != NONE || isPullRefreshing || isPullLoading) {
			return;
		}
		// Positive dy means the finger moved down; e.g. with a slop of 16 px, dy 20 at the list's
		// top claims DOWN, while dy -20 at its end claims UP only with pull-load on.
		if (dy > touchSlop && isReadyForPullDown()) {
			dragging = DOWN;
		} else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
			dragging = UP;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragging(ev.getY() - downY);
			break;
		}
		// Returning true takes the rest of the gesture from the child, so later events go to
		// onTouchEvent.
		return dragging != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the press reached a child first, downY comes from the intercept step, so dy still
		// spans the whole drag.
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = NONE;
			// Consuming the press keeps the following moves coming here when no child took the
			// touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDragging(dy);
			if (dragging == DOWN) {
				// With pullDistance 100, dy 80 shows the pull prompt and dy 120 the release
				// prompt.
				showHeader(dy > pullDistance ? "松开刷新" : "下拉刷新");
			} else if (dragging == UP) {
				footer.setText(-dy > pullDistance ? "松开加载更多" : "上拉加载更多");
				footer.setVisibility(View.VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging == DOWN) {
				// Only a real lift past the distance starts the refresh; a cancel, or a short
				// drag, just hides the header.
				if (dy > pullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startPullDown();
				} else {
					header.setVisibility(View.GONE);
				}
			} else if (dragging == UP) {
				if (-dy > pullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startPullUp();
				} else {
					footer.setVisibility(View.GONE);
				}
			}
			// Cleared so the next gesture starts with no direction.
			dragging = NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 名称：OnRefreshListener
	 * 类型：interface
	 */
	public interface OnRefreshListener<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
