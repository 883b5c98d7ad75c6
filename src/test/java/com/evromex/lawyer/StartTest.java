/*
 * Checks the home screen's five bottom tabs against a running local server. Each tap must set the
 * title bar's text and make a view from that tab's fragment visible. A view counts as visible only
 * when it and every ancestor that is a View are VISIBLE.
 */
package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evromex.App;
import com.evromex.tool.ShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youlv.LawyerServer;

/** The home screen's five tabs, each opening its fragment (the start itself is StartJobsTest's). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private LawyerServer server;

	@Before
	public void startServer() throws Exception {
		server = LawyerServer.start(0);
		System.setProperty("lawyer.server", server.base());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void eachTabOpensItsFragment() {
		new ShareData(RuntimeEnvironment.getApplication()).saveFirst(false);
		MenuActivity menu = (MenuActivity) App.start();
		TextView title = (TextView) menu.findViewById(R.id.menu_title);
		// The three arrays are read by the same index, so the tabs, titles and shown views must
		// stay in the same order.
		int[] tabs = {R.id.menu_bottom_one_ll, R.id.menu_bottom_two_ll, R.id.menu_bottom_four_ll,
				R.id.menu_bottom_five_ll, R.id.menu_bottom_three};
		// The last tab's title is the app_name string, read from the activity instead of written
		// out.
		String[] titles = {"产品购买", "法律趣闻", "经典案例", "个人中心", menu.getString(R.string.app_name)};
		int[] shown = {R.id.product_gridview, R.id.listview, R.id.hunyinll, R.id.me_usericon, R.id.ask_bt};
		for (int i = 0; i < tabs.length; i++) {
			App.click(menu.findViewById(tabs[i]));
			assertEquals(titles[i], title.getText().toString());
			assertTrue(App.texts(menu).size() > 0);
			assertTrue(isShown(menu.findViewById(shown[i])));
		}
	}

	private static boolean isShown(View v) {
		// The walk goes from the view up through each parent that is a View and stops at the first
		// parent that is not.
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}
}
