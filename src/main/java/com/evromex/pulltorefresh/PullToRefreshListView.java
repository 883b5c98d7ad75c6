/*
 * Supplies a ListView to the pull-to-refresh base and answers the base's two readiness checks:
 * whether the list shows its first row unscrolled, and whether its last item is fully on screen.
 * As the list's own scroll listener, it also asks the base to load more whenever scrolling comes
 * to rest at the end.
 */
package com.evromex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 名称：PullToRefreshListView
 * 类型：class
 * The ListView flavour. Besides dragging, a scroll that stops at the list's end loads more when
 * pull-load is enabled.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// The listener is set here because the base constructor calls this method before this
		// class's constructor body runs.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list counts as being at its top, so pull-down works before any data arrives.
		if (listView.getChildCount() == 0) {
			return true;
		}
		// The first adapter row must be visible and its top must not be scrolled above the list's
		// top padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		// With no adapter or no items there is nothing to load after.
		if (adapter == null || adapter.isEmpty()) {
			return false;
		}
		int last = listView.getLastVisiblePosition();
		if (last < listView.getCount() - 1) {
			return false;
		}
		// Child views are indexed from the first visible position; e.g. last 19 with first 12
		// gives child 7.
		View child = listView.getChildAt(last - listView.getFirstVisiblePosition());
		return child != null && child.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// startPullUp itself still refuses when pull-load is off, no listener is set or a refresh
		// or load is running.
		if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startPullUp();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
