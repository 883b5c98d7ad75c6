package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evromex.App;
import com.evromex.Wait;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import youlv.LawyerServer;

/** My orders, writ offers and the writ, consultation order screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * Seeded records belong to this account, and the tests log in as it.
	 */
	private static final String ME = "13800000001";
	private LawyerServer server;

	@Before
	public void startServer() throws Exception {
		server = LawyerServer.start(0);
		System.setProperty("lawyer.server", server.base());
	}

	@After
	public void stopServer() {
		PayTask.setTestResultStatus(null);
		server.stop();
	}

	/**
	 * Seeds a writ record for ME priced 200.0, with both parties and two claims, and returns its
	 * recordId from the map the server gives back.
	 */
	private int writ() {
		return Integer.parseInt(server.openRecord(ME, 1, 1, 200.0, "起诉状", "张三", "李四",
				Arrays.asList("返还借款", "支付利息")).get("recordId"));
	}

	/**
	 * Seeds a consultation record for ME at price 0.0, with no parties or claims.
	 */
	private int consultation() {
		return Integer.parseInt(server.openRecord(ME, 2, 3, 0.0, "劳动纠纷", null, null, null).get("recordId"));
	}

	/**
	 * My orders: Me → OrderActivity; writ and consultation records and product orders, each
	 * tab paged by pulling up, and the end of each list is said.
	 */
	@Test
	public void myOrdersPageByTab() throws Exception {
		// Eleven of each kind, one more than a first page holds. Product ids cycle through 101 to
		// 106 by i % 6: for example, i = 7 gives 102.
		for (int i = 0; i < 11; i++) {
			writ();
			consultation();
			Steps.orderProduct(server.base(), ME, 101 + i % 6, false);
		}
		OrderActivity orders = Steps.orders(Steps.startLoggedIn(ME));
		// The tabs and their end-of-list messages line up by index; the product tab says 没有更多记录
		// instead of 没有更多订单了.
		int[] tabs = {R.id.order_wenshu_tv, R.id.order_zixun_tv, R.id.order_chongzhi_tv};
		String[] ends = {"没有更多订单了", "没有更多订单了", "没有更多记录"};
		for (int t = 0; t < 3; t++) {
			App.click(orders.findViewById(tabs[t]));
			// A selected tab's text takes the assistcolor colour.
			assertEquals(orders.getResources().getColor(R.color.assistcolor),
					((TextView) orders.findViewById(tabs[t])).getCurrentTextColor());
			PullToRefreshListView list = Steps.tab(orders, t);
			ListView rows = list.getRefreshableView();
			// The first page shows 10 of the 11 rows.
			Wait.until(() -> rows.getAdapter() != null && rows.getCount() == 10);
			Steps.pullUp(list);
			// Pulling up loads the second page, which holds only the 11th row.
			Wait.until(() -> rows.getCount() == 11);
			// Clearing earlier toasts makes sure the end message checked next comes from this pull
			// and not from an earlier tab.
			ShadowToast.reset();
			Steps.pullUp(list);
			String end = ends[t];
			Wait.until(() -> end.equals(Steps.toast()));
			assertEquals(11, rows.getCount());
		}
	}

	/** My orders, nothing ordered yet: each tab shows its empty view. */
	@Test
	public void noOrdersShowEmptyViews() {
		// This account has no orders, so every tab falls back to its empty view.
		OrderActivity orders = Steps.orders(Steps.startLoggedIn("13800000002"));
		int[] empty = {R.id.wenshu_no_ll, R.id.ask_no_ll, R.id.product_no_ll};
		for (int t = 0; t < 3; t++) {
			// Each empty view lives in the list's parent, not in the list.
			View none = ((View) Steps.tab(orders, t).getParent()).findViewById(empty[t]);
			Wait.until(() -> none.getVisibility() == View.VISIBLE);
		}
	}

	/**
	 * My orders as a visitor: 我的订单 logs in first and then opens the orders once, which come back as
	 * they were when the screen turns; Me's later reload opens nothing.
	 */
	@Test
	public void visitorLogsInForOrders() {
		// The saveFirst(false) call and App.start() open the app as a visitor, with no one logged
		// in.
		new ShareData(RuntimeEnvironment.getApplication()).saveFirst(false);
		MenuActivity menu = (MenuActivity) App.start();
		App.click(menu.findViewById(R.id.menu_bottom_five_ll));
		App.click(menu.findViewById(R.id.me_orderre));
		Activity first = App.next(menu);
		App.click(first.findViewById(R.id.first_loading));
		Activity login = App.next(first);
		((EditText) login.findViewById(R.id.loading_phone)).setText(ME);
		((EditText) login.findViewById(R.id.loading_password)).setText("123456");
		App.click(login.findViewById(R.id.loading_load));
		// After login, the menu starts the orders screen. It is built from that intent and
		// recreated, the same as a screen turn, and the product tab must still reach its empty
		// view.
		ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class, App.nextIntent(menu)).setup();
		orders.recreate();
		View none = ((View) Steps.tab(orders.get(), 2).getParent()).findViewById(R.id.product_no_ll);
		Wait.until(() -> none.getVisibility() == View.VISIBLE);

		// The name is changed on the server directly, without the app.
		ConnectHttp.getInstance(server.base(), "/app/user/edit").sendPostMessage(Collections.singletonMap("name", "王五"));
		// A connectivity broadcast makes Me reload, which shows the new name. That reload must not
		// open the orders a second time.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Wait.until(() -> App.texts(menu).contains("王五"));
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/**
	 * A writ offer: the lawyer's push opens WritActivity (lawyer, requirements, price; a failed
	 * lawyer lookup closes the progress and says so); online payment unpaid fails, paid shows the
	 * result dialog; offline payment of a paid offer is refused; "查看订单" leads to the orders.
	 */
	@Test
	public void writOfferFromPush() throws Exception {
		MenuActivity menu = Steps.startLoggedIn(ME);
		// The map openRecord returns doubles as the push payload.
		Map<String, String> push = server.openRecord(ME, 1, 1, 200.0, "起诉状", "张三", "李四",
				Arrays.asList("返还借款", "支付利息"));
		Context app = RuntimeEnvironment.getApplication();
		MiPushClient.pushFromServer(app, ME, "文书订单", "律师为您拟定了文书", push, false);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Wait.until(() -> shadowOf(nm).getAllNotifications().size() > 0);
		// Sending the notification's content intent makes the menu start the writ screen.
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		Intent toWrit = App.nextIntent(menu);
		// With the server unreachable, the writ screen must say nonet and dismiss its progress
		// dialog.
		System.setProperty("lawyer.server", "http://127.0.0.1:1/youlv");
		Activity failed = App.open(toWrit);
		Wait.until(() -> failed.getString(R.string.nonet).equals(Steps.toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("lawyer.server", server.base());
		// The same intent is opened again, this time with the server back.
		Activity writ = App.open(toWrit);
		assertTrue(writ instanceof WritActivity);
		Steps.waitText(writ, "王建国律师");
		// The requirements row brings up the title, the price and the claims.
		App.click(writ.findViewById(R.id.writ_requestre));
		assertTrue(App.texts(writ).toString(), App.texts(writ).containsAll(Arrays.asList("起诉状", "200.0元整", "返还借款")));

		App.click(writ.findViewById(R.id.writ_onlinepay));
		App.click(writ.findViewById(R.id.writ_pay));
		// No status is set yet, so online payment fails.
		App.click(Steps.dialog("支付失败").findViewById(R.id.mydiolog_yes));
		PayTask.setTestResultStatus("9000");
		App.click(writ.findViewById(R.id.writ_pay));
		// The success dialog's yes button is kept and clicked only after the offline check below.
		View toOrders = Steps.dialog("支付成功").findViewById(R.id.mydiolog_yes);
		String recordNo = ((OrderContent) writ.getIntent().getSerializableExtra("wenshu")).getRecordNo();
		// The record number comes from the "wenshu" extra. Posting the Alipay notice marks the
		// offer paid on the server, which answers success.
		assertEquals("success", Steps.payNotice(server.base() + "/alipay", recordNo, "200.0"));

		App.click(writ.findViewById(R.id.writ_offlinepay));
		App.click(writ.findViewById(R.id.writ_pay));
		// Once the server holds the offer as paid, offline payment is refused.
		App.click(Steps.dialog("该订单已支付").findViewById(R.id.mydiolog_yes));
		// 查看订单 opens the orders and closes the writ screen; the paid offer shows as 未完成.
		App.click(toOrders);
		OrderActivity orders = (OrderActivity) App.next(writ);
		assertTrue(writ.isFinishing());
		Steps.waitText(orders, "未完成");
	}

	/**
	 * A writ order: from the first orders tab (a failed load closes the progress and says so),
	 * an unpaid one is paid offline (the dialog leads home); once paid and done it is rated
	 * (praise/edit), a blank rating refused.
	 */
	@Test
	public void writOrderPayAndRate() throws Exception {
		int id = writ();
		MenuActivity menu = Steps.startLoggedIn(ME);
		OrderActivity orders = Steps.orders(menu);
		ListView rows = Steps.tab(orders, 0).getRefreshableView();
		// The list must load before the server is cut off, so that there is a row to click.
		Wait.until(() -> rows.getAdapter() != null);
		System.setProperty("lawyer.server", "http://127.0.0.1:1/youlv");
		Activity failed = Steps.item(orders, rows, 0);
		Wait.until(() -> failed.getString(R.string.nonet).equals(Steps.toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("lawyer.server", server.base());
		Activity order = Steps.item(orders, rows, 0);
		Steps.waitText(order, "未支付");
		assertEquals(View.VISIBLE, order.findViewById(R.id.writ_payll).getVisibility());
		App.click(order.findViewById(R.id.writ_offlinepay));
		App.click(order.findViewById(R.id.writ_pay));
		// After offline payment, the dialog's no button leads home and closes both the order and
		// the orders screens.
		App.click(Steps.dialog("您已选择线下支付，律师会尽快与您联系").findViewById(R.id.mydiolog_no));
		assertTrue(order.isFinishing() && orders.isFinishing());

		// The row's order-id text starts with a four-character label; substring(4) keeps the
		// number after it.
		String recordNo = ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.askorder_adapter_orderid)).getText().toString().substring(4);
		Steps.payNotice(server.base() + "/alipay", recordNo, "200.0");
		// The notice marks the writ paid, and finishRecord marks it done, so a reopened order
		// shows 已完成 without a pay row.
		server.finishRecord(id);
		orders = Steps.orders(menu);
		order = Steps.item(orders, Steps.tab(orders, 0).getRefreshableView(), 0);
		Steps.waitText(order, "已完成");
		assertEquals(View.GONE, order.findViewById(R.id.writ_payll).getVisibility());
		App.click(order.findViewById(R.id.order_comment));
		App.click(order.findViewById(R.id.order_bottom_tv));
		App.click(Steps.dialog("请问律师是否解决您的问题?").findViewById(R.id.mydiolog_yes));
		// Submitting with no stars or text is refused after the dialog.
		assertEquals("评价不能为空", Steps.toast());
		((RatingBar) order.findViewById(R.id.order_comment_star)).setRating(5);
		((EditText) order.findViewById(R.id.order_edit)).setText("文书写得清楚");
		App.click(order.findViewById(R.id.order_bottom_tv));
		App.click(Steps.dialog("请问律师是否解决您的问题?").findViewById(R.id.mydiolog_yes));
		Wait.until(() -> "评价成功".equals(Steps.toast()));
		TextView rated = (TextView) order.findViewById(R.id.order_comment);
		// A rated order reads 已评价 and can't be rated again.
		assertEquals("已评价", rated.getText().toString());
		assertFalse(rated.isClickable());
	}

	/**
	 * Rate a consultation order: from the second orders tab, where a record waiting for the
	 * user's choice of lawyer is listed only once chosen; not before it is finished, then rated
	 * (praise/edit) and shown as rated when opened again.
	 */
	@Test
	public void consultationOrderRate() {
		int id = consultation();
		// The record waiting for the user's choice of lawyer is created here; its map is kept to
		// make the choice at the end.
		Map<String, String> chosen = server.askToChoose(ME, 4, null);
		MenuActivity menu = Steps.startLoggedIn(ME);
		OrderActivity orders = Steps.orders(menu);
		ListView rows = Steps.tab(orders, 1).getRefreshableView();
		Activity order = Steps.item(orders, rows, 0);
		// Only the finished-or-open consultation is listed; the one still waiting for a choice is
		// not.
		assertEquals(1, rows.getCount());
		Steps.waitText(order, "未完成");
		App.click(order.findViewById(R.id.askcontent_comment));
		// Rating before the order is finished is refused, and the comment area stays hidden.
		assertEquals("订单未完成，不能评价", Steps.toast());
		assertEquals(View.GONE, order.findViewById(R.id.asking_commentre).getVisibility());

		server.finishRecord(id);
		// Reopening after finishRecord shows 已完成 and the lawyer 李明.
		order = Steps.item(orders, rows, 0);
		Steps.waitText(order, "已完成");
		Steps.waitText(order, "李明");
		App.click(order.findViewById(R.id.askcontent_comment));
		((RatingBar) order.findViewById(R.id.askcontent_comment_star)).setRating(4);
		((EditText) order.findViewById(R.id.askcontent_edit)).setText("解答很耐心");
		App.click(order.findViewById(R.id.askcontent_bottom_tv));
		// Answering no to the dialog still sends the rating.
		App.click(Steps.dialog("请问律师是否解决您的问题?").findViewById(R.id.mydiolog_no));
		Wait.until(() -> "评价成功".equals(Steps.toast()));
		assertTrue(App.texts(order).contains("返回"));

		order = Steps.item(orders, rows, 0);
		Steps.waitText(order, "已评价");
		assertFalse(order.findViewById(R.id.askcontent_comment).isClickable());

		// Choosing lawyer 1 by posting the kept map to userCreateRecord turns the waiting record
		// into an order, so a new orders screen lists two consultations.
		chosen.put("lawyerId", "1");
		ConnectHttp.getInstance(server.base(), "/app/user/userCreateRecord").sendPostMessage(chosen);
		ListView again = Steps.tab(Steps.orders(menu), 1).getRefreshableView();
		Wait.until(() -> again.getAdapter() != null && again.getCount() == 2);
	}
}
