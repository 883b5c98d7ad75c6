package com.evromex.lawyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.App;
import com.evromex.Wait;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.tool.ShareData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the order and product job tests share: what a user taps and what a payment service posts. */
final class Steps {
	private Steps() {
	}

	/** The home screen of a user who logged in before: MenuActivity logs in again by itself. */
	static MenuActivity startLoggedIn(String phone) {
		ShareData sd = new ShareData(RuntimeEnvironment.getApplication());
		sd.saveFirst(false);
		sd.savePhone(phone);
		sd.savePassword("123456");
		sd.saveIsLoading(true);
		sd.saveIsVisitor(false);
		MenuActivity menu = (MenuActivity) App.start();
		Wait.until(() -> menu.getSupportFragmentManager().findFragmentById(R.id.menu_fram) != null);
		return menu;
	}

	/** Me → 我的订单, then the tab's list once its first page has come. */
	static OrderActivity orders(MenuActivity menu) {
		App.click(menu.findViewById(R.id.menu_bottom_five_ll));
		App.click(menu.findViewById(R.id.me_orderre));
		return (OrderActivity) App.next(menu);
	}

	/** The list of an orders tab (0 writs, 1 consultations, 2 products). */
	static PullToRefreshListView tab(OrderActivity orders, int page) {
		Fragment f = orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
		return (PullToRefreshListView) f.getView().findViewById(R.id.user_order_listview);
	}

	/** Taps a row of a list or grid once it has that many rows, and opens the screen it starts. */
	static Activity item(Activity host, AdapterView<?> list, int position) {
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return App.next(host);
	}

	/** Scrolls the list to its end and lets it stop there, which loads the next page. */
	static void pullUp(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		lv.setSelection(lv.getCount() - 1);
		Wait.until(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static void waitText(Activity a, String text) {
		Wait.until(() -> App.texts(a).contains(text));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a dialog of the app's to show msg and returns it. */
	static Dialog dialog(String msg) {
		Dialog[] got = new Dialog[1];
		Wait.until(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView t = (TextView) d.findViewById(R.id.mydiolog_msg);
				if (d.isShowing() && t != null && msg.equals(t.getText().toString())) {
					got[0] = d;
				}
			}
			return got[0] != null;
		});
		return got[0];
	}

	/** The payment service's notice to the app's server that an order was paid. */
	static String payNotice(String url, String orderNum, String fee) throws Exception {
		return post(url, null, "out_trade_no=" + orderNum + "&trade_status=TRADE_SUCCESS&total_fee=" + fee)[0];
	}

	/** A product order the user placed earlier (from another device): its orderNum. */
	static String orderProduct(String base, String phone, int producer, boolean myself) throws Exception {
		String cookie = post(base + "/app/user/login", null, "phone=" + phone + "&password=123456")[1];
		String reply = post(base + "/app/user/createPro", cookie, "productId=" + producer + "&ismeet=false&phone=" + phone
				+ "&myself=" + myself + "&address=" + URLEncoder.encode("上海市浦东新区1号", "UTF-8"))[0];
		return new JSONObject(reply).getJSONObject("entity").getString("orderNum");
	}

	/** Posts a form; the reply body and its session cookie. */
	private static String[] post(String url, String cookie, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
		String set = c.getHeaderField("Set-Cookie");
		return new String[] {body, set == null ? null : set.split(";")[0]};
	}
}
