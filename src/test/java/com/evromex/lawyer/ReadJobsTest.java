/*
 * Each test starts a local LawyerServer, points the app at it and marks the first run as done, so
 * App.start lands on the home screen. The tests then drive a pull-to-refresh list: they wait for
 * its first page, scroll to the end to load more until the 已到底 toast says no rows are left, and in
 * the news test drag down to reload. openAndCheckPage links a row's title to the web page its tap
 * opens. It checks the WebView's last URL against the server's path and fetches that URL to find
 * the title as an h2 heading.
 */
package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.App;
import com.evromex.Wait;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.tool.ShareData;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youlv.LawyerServer;

/** Reading: the news tab's anecdotes and the case tab's classic cases, each opened as its web page. */
@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest {
	private LawyerServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; server.base() then gives the address to use.
		server = LawyerServer.start(0);
		// This must be set before App.start so that the app's requests reach this test's server.
		System.setProperty("lawyer.server", server.base());
		new ShareData(RuntimeEnvironment.getApplication()).saveFirst(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Read the news: pull down reloads, pull up pages until the end is said, an item opens its page. */
	@Test
	public void newsTabPagesAndOpensAnAnecdote() throws Exception {
		MenuActivity menu = (MenuActivity) App.start();
		App.click(menu.findViewById(R.id.menu_bottom_two_ll));
		PullToRefreshListView pull = (PullToRefreshListView) menu.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		// The first page holds 10 rows.
		Wait.until(() -> list.getAdapter() != null && list.getCount() == 10);

		Steps.pullUp(pull);
		// The second page adds 2 rows (10 + 2 = 12), so the next pull-up has nothing left to load.
		Wait.until(() -> list.getCount() == 12);
		Steps.pullUp(pull);
		Wait.until(() -> "已到底".equals(Steps.toast()));
		assertEquals(12, list.getCount());

		// The list is scrolled back to the top and the first row is waited for before the drag.
		list.setSelection(0);
		Wait.until(() -> list.getFirstVisiblePosition() == 0);
		drag(pull, 200);
		// The reload replaces all 12 rows with the first page's 10.
		Wait.until(() -> list.getCount() == 10);
		// Child 0 of the pull view is its header, which shows a 最后更新 line after the reload.
		assertTrue(((TextView) pull.getChildAt(0)).getText().toString().contains("最后更新"));

		openAndCheckPage(menu, list, 7, R.id.news_adapter_title, "anecdote/info?anecdoteId=");
	}

	/** Browse classic cases: a category lists its cases, paged to the end, and an item opens its page. */
	@Test
	public void caseCategoryListsItsCasesAndOpensOne() throws Exception {
		MenuActivity menu = (MenuActivity) App.start();
		App.click(menu.findViewById(R.id.menu_bottom_four_ll));
		App.click(menu.findViewById(R.id.hetongll));
		Activity cases = App.next(menu);
		assertTrue(App.texts(cases).contains("合同纠纷"));
		PullToRefreshListView pull = (PullToRefreshListView) cases.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		Wait.until(() -> list.getAdapter() != null && list.getCount() == 2);

		Steps.pullUp(pull);
		Wait.until(() -> "已到底".equals(Steps.toast()));
		assertEquals(2, list.getCount());

		openAndCheckPage(cases, list, 1, R.id.case_adapter_title, "classicCase/info?classicCaseId=");
	}

	private void openAndCheckPage(Activity from, ListView list, int position, int titleId, String path) throws Exception {
		// A fresh row view is built from the adapter to read the title shown at that position
		// before the tap opens the page.
		View row = list.getAdapter().getView(position, null, list);
		String title = ((TextView) row.findViewById(titleId)).getText().toString();
		Activity web = Steps.item(from, list, position);
		assertTrue(App.texts(web).contains(title));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL is passed as the failure message, so a wrong address shows in the report.
		assertTrue(url, url.startsWith(server.base() + "/app/user/web/" + path));
		// The page is fetched straight from the test server, bypassing the shadowed WebView, to
		// check that it carries this title.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("<h2>" + title + "</h2>"));
	}

	/** A finger drag on the pull view by dy pixels (positive = down). */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// The touch goes down at y = 100 and moves in two steps; with dy = 200 that is 100, 200,
		// 300.
		int[] ys = {100, 100 + dy / 2, 100 + dy};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int i = 0; i < 3; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 50, ys[i], 0));
		}
		// The release comes 200 ms after the press, at the last y.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, ys[2], 0));
		Wait.until(() -> true);
	}
}
