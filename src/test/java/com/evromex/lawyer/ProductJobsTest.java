/*
 * Robolectric tests of the product screens against a fresh LawyerServer per test: the product
 * grid, producer lists, details, the pay screen, comments and product orders under My orders.
 * PayTask.setTestResultStatus decides the Alipay result: with no status a payment fails, and with
 * "9000" it succeeds. stopServer clears the status. Orders are seeded with Steps.orderProduct and
 * marked paid by notices posted with Steps.payNotice. Pointing "lawyer.server" at an unreachable
 * port, or at a path that does not return JSON, brings on the failure paths; each test then points
 * it back.
 */
package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.evromex.App;
import com.evromex.Wait;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import youlv.LawyerServer;

/** Buying a product, its comments, and handling a product order. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
	private LawyerServer server;

	@Before
	public void startServer() throws Exception {
		server = LawyerServer.start(0);
		System.setProperty("lawyer.server", server.base());
	}

	@After
	public void stopServer() {
		// Clears the payment result so that a "9000" set by one test does not make the next test's
		// payments succeed.
		PayTask.setTestResultStatus(null);
		server.stop();
	}

	/**
	 * Browse and buy a product: product tab → a company product's producers → its detail →
	 * a visitor logs in first → delivery by post (the address is required) → createPro → unpaid
	 * fails, paid shows the result dialog → the order in My orders, paid once the service's notice
	 * comes.
	 */
	@Test
	public void buyProductByPost() throws Exception {
		// The saveFirst(false) call and App.start() start a visitor, so buying must lead through
		// login.
		new ShareData(RuntimeEnvironment.getApplication()).saveFirst(false);
		MenuActivity menu = (MenuActivity) App.start();
		App.click(menu.findViewById(R.id.menu_bottom_one_ll));
		GridView grid = (GridView) menu.findViewById(R.id.product_gridview);
		// The company button and the personal button each fill the grid with only their own
		// products.
		Steps.waitText(menu, "企业法律顾问");
		App.click(menu.findViewById(R.id.product_personalbt));
		Steps.waitText(menu, "律师函");
		assertTrue(!App.texts(menu).contains("企业法律顾问"));
		App.click(menu.findViewById(R.id.product_companybt));
		Steps.waitText(menu, "企业法律顾问");
		// Two quick taps: the personal reply comes after company is chosen again, before company's.
		menu.findViewById(R.id.product_personalbt).performClick();
		menu.findViewById(R.id.product_companybt).performClick();
		// The grid must end with company's three products even though the personal reply comes
		// last.
		Wait.until(() -> grid.getCount() == 3 && App.texts(menu).contains("企业法律顾问"));
		assertTrue(!App.texts(menu).contains("律师函"));
		// A grid item opens the list of producers who offer that product, and a producer row opens
		// its detail.
		Activity list = Steps.item(menu, grid, 0);
		assertTrue(list instanceof ProductListActivity);
		Steps.waitText(list, "王建国律师 常年法律顾问");
		Activity detail = Steps.item(list, ((PullToRefreshListView) list.findViewById(R.id.listview))
				.getRefreshableView(), 0);
		Steps.waitText(detail, "定金: ￥2000.0");
		assertTrue(App.texts(detail).contains("产品分类:企业法律顾问"));

		App.click(detail.findViewById(R.id.productmessage_surepay));
		// As a visitor, buying opens the first screen and then login. After login, the pay screen
		// is started from the detail, and both login screens close.
		Activity first = App.next(detail);
		App.click(first.findViewById(R.id.first_loading));
		Activity login = App.next(first);
		((EditText) login.findViewById(R.id.loading_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.loading_password)).setText("123456");
		App.click(login.findViewById(R.id.loading_load));
		Activity pay = App.next(detail);
		assertTrue(login.isFinishing() && first.isFinishing());
		// The pay screen shows the logged-in phone number.
		assertTrue(App.texts(pay).contains("13800000001"));

		App.click(pay.findViewById(R.id.productmsg_email));
		App.click(pay.findViewById(R.id.product_pay));
		// Delivery by post requires an address.
		assertEquals("请填写邮寄地址", Steps.toast());
		((EditText) pay.findViewById(R.id.productmsg_address)).setText("北京市海淀区中关村1号");
		App.click(pay.findViewById(R.id.product_pay));
		App.click(Steps.dialog("支付失败").findViewById(R.id.mydiolog_yes));

		PayTask.setTestResultStatus("9000");
		App.click(pay.findViewById(R.id.product_pay));
		Steps.dialog("支付成功").findViewById(R.id.mydiolog_yes).performClick();
		// A successful payment leads to the orders and closes the pay, detail and producer-list
		// screens.
		OrderActivity orders = (OrderActivity) App.next(pay);
		assertTrue(pay.isFinishing() && detail.isFinishing() && list.isFinishing());
		ListView rows = Steps.tab(orders, 2).getRefreshableView();
		Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// The order number is read from the first text that starts with the four-character 订单号:
		// label.
		String orderNum = App.texts(orders).stream().filter(t -> t.startsWith("订单号:")).findFirst().get()
				.substring(4);
		// After the notice for 2000.0, a reopened orders screen shows the order as 未完成.
		assertEquals("success", Steps.payNotice(server.base() + "/alipayedProduct", orderNum, "2000.0"));
		orders.finish();
		orders = Steps.orders(menu);
		Steps.waitText(orders, "未完成");
	}

	/**
	 * Buy a product the other two ways: a face-to-face product (productmeet) needs no address or pickup
	 * (a createPro reply that is not JSON is told as a failure);
	 * a personal product is collected in person (the default) after the meeting-time picker, whose
	 * time goes with the order. Buy does nothing on a detail that failed to load.
	 */
	@Test
	public void buyFaceToFaceAndInPerson() {
		MenuActivity menu = Steps.startLoggedIn("13800000001");
		App.click(menu.findViewById(R.id.menu_bottom_one_ll));
		GridView grid = (GridView) menu.findViewById(R.id.product_gridview);
		Steps.waitText(menu, "企业律师面谈");
		System.setProperty("lawyer.server", "http://127.0.0.1:1/youlv");
		// With the server cut off, the detail fails to load and says nonet; buying on it then
		// starts nothing.
		Activity failed = Steps.item(menu, grid, 2);
		Wait.until(() -> failed.getString(R.string.nonet).equals(Steps.toast()));
		App.click(failed.findViewById(R.id.productmessage_surepay));
		assertNull(shadowOf(failed).getNextStartedActivity());
		System.setProperty("lawyer.server", server.base());
		Activity detail = Steps.item(menu, grid, 2);
		Steps.waitText(detail, "企业律师面谈");
		App.click(detail.findViewById(R.id.productmessage_surepay));
		Activity pay = App.next(detail);
		// A face-to-face product hides both the address and the delivery choice.
		assertEquals(View.GONE, pay.findViewById(R.id.productmsg_addressll).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.productmsg_radiogroup).getVisibility());
		System.setProperty("lawyer.server", server.base() + "/img"); // a reply that is not JSON
		ShadowToast.reset(); // the failed detail load's toast is not this one
		App.click(pay.findViewById(R.id.product_pay));
		Wait.until(() -> "网络异常，请检查网络".equals(Steps.toast()));
		System.setProperty("lawyer.server", server.base());
		App.click(pay.findViewById(R.id.product_pay));
		// With the server back and no pay status set, this order's payment fails.
		App.click(Steps.dialog("支付失败").findViewById(R.id.mydiolog_yes));

		App.click(menu.findViewById(R.id.product_personalbt));
		Steps.waitText(menu, "律师函");
		Activity list = Steps.item(menu, grid, 0);
		detail = Steps.item(list, ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView(), 0);
		Steps.waitText(detail, "张伟律师 律师函");
		App.click(detail.findViewById(R.id.productmessage_surepay));
		pay = App.next(detail);
		// DatePicker months start at 0, so updateDate(2030, 4, 6) with 15:30 must show as
		// 2030-05-06 15:30.
		App.click(pay.findViewById(R.id.productmsg_timell));
		Dialog picker = Steps.dialog("请选择会面时间");
		((DatePicker) picker.findViewById(R.id.mydiolog_date)).updateDate(2030, 4, 6);
		((TimePicker) picker.findViewById(R.id.mydiolog_hour)).setCurrentHour(15);
		((TimePicker) picker.findViewById(R.id.mydiolog_hour)).setCurrentMinute(30);
		App.click(picker.findViewById(R.id.mydiolog_yes));
		assertTrue(App.texts(pay).contains("2030-05-06 15:30"));
		App.click(pay.findViewById(R.id.product_pay));
		// Waiting for the failure dialog makes sure the order was created before the server is
		// asked for it.
		Steps.dialog("支付失败");
		// Page 1 of the product orders, read from the server directly, must carry the chosen
		// meeting time.
		assertTrue(ConnectHttp.getInstance(null, "/app/user/productorders")
				.sendPostMessage(Collections.singletonMap("pageIndex", "1")).contains("2030-05-06 15:30"));

		OrderActivity orders = Steps.orders(menu);
		Activity order = Steps.item(orders, Steps.tab(orders, 2).getRefreshableView(), 0);
		// Row 0 is collected in person and shows the firm's pickup address; row 1 is unpaid and
		// hides its address.
		Steps.waitText(order, "自取");
		assertTrue(App.texts(order).contains("广州诚信律师事务所 广州市天河区天河路20号"));
		order = Steps.item(orders, Steps.tab(orders, 2).getRefreshableView(), 1);
		Steps.waitText(order, "订单状态: 未支付");
		assertEquals(View.GONE, order.findViewById(R.id.productmsg_addressll).getVisibility());
	}

	/** A product's comments: detail → CommentActivity (productcomment), paged; none → its empty view. */
	@Test
	public void productComments() {
		new ShareData(RuntimeEnvironment.getApplication()).saveFirst(false);
		MenuActivity menu = (MenuActivity) App.start();
		App.click(menu.findViewById(R.id.menu_bottom_one_ll));
		GridView grid = (GridView) menu.findViewById(R.id.product_gridview);
		Activity list = Steps.item(menu, grid, 0);
		ListView producers = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		Activity detail = Steps.item(list, producers, 0);
		Steps.waitText(detail, "王建国律师 常年法律顾问");
		App.click(detail.findViewById(R.id.productmsg_commentll));
		Activity comments = App.next(detail);
		Steps.waitText(comments, "顾问服务很到位。");
		PullToRefreshListView rows = (PullToRefreshListView) comments.findViewById(R.id.comment_listview);
		// There is one comment only, so pulling up just says there are no more, and the count
		// stays 1.
		Steps.pullUp(rows);
		Wait.until(() -> "没有更多评价了".equals(Steps.toast()));
		assertEquals(1, rows.getRefreshableView().getAdapter().getCount());

		// The second producer has no comments, so the comment screen shows its empty view.
		detail = Steps.item(list, producers, 1);
		Steps.waitText(detail, "李明律师 劳动人事顾问");
		App.click(detail.findViewById(R.id.productmsg_commentll));
		comments = App.next(detail);
		View none = comments.findViewById(R.id.no_comment);
		Wait.until(() -> none.getVisibility() == View.VISIBLE);
	}

	/**
	 * Handle a product order: from the third orders tab, an unpaid order is paid (unpaid first
	 * fails) or cancelled with "完成订单", a finished one is commented (a blank review is refused),
	 * and the hotline is called.
	 */
	@Test
	public void handleProductOrders() throws Exception {
		// Seeds three orders. Product 104 is paid for 100.0 and finished; 105 and 106 stay unpaid,
		// 106 with its flag set.
		String done = Steps.orderProduct(server.base(), "13800000001", 104, false);
		Steps.payNotice(server.base() + "/alipayedProduct", done, "100.0");
		server.finishProductOrder(done);
		Steps.orderProduct(server.base(), "13800000001", 105, false);
		Steps.orderProduct(server.base(), "13800000001", 106, true);
		MenuActivity menu = Steps.startLoggedIn("13800000001");
		OrderActivity orders = Steps.orders(menu);
		ListView rows = Steps.tab(orders, 2).getRefreshableView();

		Activity order = Steps.item(orders, rows, 0);
		Steps.waitText(order, "订单状态: 未支付");
		// ordermsg_orderpass on an unpaid order cancels it, and confirming the dialog closes the
		// screen.
		App.click(order.findViewById(R.id.ordermsg_orderpass));
		App.click(Steps.dialog("订单已取消").findViewById(R.id.mydiolog_yes));
		assertTrue(order.isFinishing());

		order = Steps.item(orders, rows, 1);
		// Row 1 shows a postal address. Its pay button fails first and then, with "9000", succeeds
		// and hides itself.
		Steps.waitText(order, "邮寄地址");
		App.click(order.findViewById(R.id.ordermsg_pay));
		Wait.until(() -> "支付失败".equals(Steps.toast()));
		PayTask.setTestResultStatus("9000");
		App.click(order.findViewById(R.id.ordermsg_pay));
		Wait.until(() -> "支付成功".equals(Steps.toast()));
		assertEquals(View.GONE, order.findViewById(R.id.ordermsg_pay).getVisibility());
		String num = ((TextView) rows.getAdapter().getView(1, null, rows)
				.findViewById(R.id.product_orderlist_orderid)).getText().toString().substring(4);
		// The 150.0 notice marks the order paid on the server, so reopening it shows 未完成.
		Steps.payNotice(server.base() + "/alipayedProduct", num, "150.0");
		order = Steps.item(orders, rows, 1);
		Steps.waitText(order, "订单状态: 未完成");

		order = Steps.item(orders, rows, 2);
		Steps.waitText(order, "订单状态: 已完成");
		App.click(order.findViewById(R.id.ordermsg_comment));
		Dialog review = Steps.dialog("请为本次服务评价");
		App.click(review.findViewById(R.id.mydiolog_yes));
		// An incomplete review is refused, and the dialog stays open for another try.
		assertEquals("评价内容不完整", Steps.toast());
		assertTrue(review.isShowing());
		((EditText) review.findViewById(R.id.mydiolog_comment)).setText("律师函写得很好");
		((RatingBar) review.findViewById(R.id.mydiolog_star)).setRating(4);
		App.click(review.findViewById(R.id.mydiolog_yes));
		Wait.until(() -> "评价成功".equals(Steps.toast()));
		assertEquals("已评价", ((TextView) order.findViewById(R.id.ordermsg_comment)).getText().toString());

		App.click(order.findViewById(R.id.productmsg_callll));
		App.click(Steps.dialog("拨打服务热线\n4000-123-456").findViewById(R.id.mydiolog_yes));
		Intent call = App.nextIntent(order);
		// The hotline number is dialed with its dashes removed.
		assertEquals("tel://4000123456", call.getDataString());
	}
}
