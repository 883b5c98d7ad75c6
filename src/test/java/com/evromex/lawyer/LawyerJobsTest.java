package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evromex.App;
import com.evromex.url.ConnectHttp;
import com.evromex.broadcast.LawyerMessageReceiver;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.Wait;
import com.evromex.tool.ShareData;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import youlv.LawyerServer;

/** Pushes from the lawyers' side: choosing a lawyer, the phone consultation, a lawyer's profile. */
@RunWith(RobolectricTestRunner.class)
public class LawyerJobsTest {
	private LawyerServer server;
	private MenuActivity menu;
	private String phone;

	@Before
	public void start() throws Exception {
		server = LawyerServer.start(0);
		System.setProperty("lawyer.server", server.base());
		new ShareData(RuntimeEnvironment.getApplication()).saveFirst(false);
		menu = (MenuActivity) App.start();
		phone = new ShareData(menu).getPhone();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The push server sends a notice with these extras; it waits in the notification bar. */
	private Notification push(Map<String, String> extras) {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> before = shadowOf(nm).getAllNotifications();
		MiPushClient.pushFromServer(app, phone, "律师", "您有新的订单", extras, false);
		Wait.until(() -> shadowOf(nm).getAllNotifications().size() > before.size());
		List<Notification> all = shadowOf(nm).getAllNotifications(); // in no set order
		all.removeAll(before);
		return all.get(0);
	}

	/** The push server sends a notice with these extras and the user taps it. */
	private void tap(Map<String, String> extras) throws Exception {
		push(extras).contentIntent.send();
	}

	/** What the tapped notice opens. */
	private Intent tapPush(Map<String, String> extras) throws Exception {
		tap(extras);
		return App.nextIntent(menu);
	}

	/** The list inside a pull-to-refresh view, once it shows rows. */
	private static ListView shown(Activity a, int id) {
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		Wait.until(() -> list.getChildCount() > 0);
		return list;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void yes() {
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
	}

	/** The phone's call state changes, and Android says so to those who listen. */
	private static void call(int state) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "13900000003");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Wait.until(() -> true);
	}

	/**
	 * Open what a push points to, whichever waiting notice is tapped: choiceLawyer opens
	 * ChooseLawyerActivity with the pushed specialty and record; record and wsRecord open the
	 * consultation or the writ offer after record/info; a record that isn't the user's opens nothing.
	 */
	@Test
	public void openWhatAPushPointsTo() throws Exception {
		// Two notices wait; the older is tapped first.
		Map<String, String> choice = server.askToChoose(phone, 4, null);
		Notification older = push(choice);
		Map<String, String> consult = server.openRecord(phone, 3, 3, 100, "婚姻家庭", null, null, null);
		Notification newer = push(consult);
		older.contentIntent.send();
		Intent choose = App.nextIntent(menu);
		assertEquals(ChooseLawyerActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("4", choose.getStringExtra("notifyId"));
		assertEquals(choice.get("recordId"), choose.getStringExtra("orderId"));

		newer.contentIntent.send();
		Intent asking = App.nextIntent(menu);
		assertEquals(AskingActivity.class.getName(), asking.getComponent().getClassName());
		assertEquals(consult.get("recordId"), ((OrderContent) asking.getSerializableExtra("zixun")).getId() + "");

		// Someone else's record first: it opens nothing, so the next screen is the writ offer.
		tap(server.openRecord("13800000002", 3, 3, 100, "劳动纠纷", null, null, null));
		Map<String, String> writ = server.openRecord(phone, 2, 1, 200, "起诉状", "张三", "李四",
				Arrays.asList("返还借款"));
		Activity offer = App.open(tapPush(writ));
		assertTrue(offer instanceof WritActivity);
		assertEquals("起诉状", text(offer, R.id.writ_type));

		// A notice tapped in a new process, before the home screen has set the receiver's context.
		LawyerMessageReceiver.setContext(null);
		assertEquals(ChooseLawyerActivity.class.getName(), tapPush(choice).getComponent().getClassName());
	}

	/**
	 * Choose one of the lawyers offered: the pushed specialty's lawyers show with their
	 * pictures, a row opens the profile, a reply that is not JSON is told as a failure, the choose
	 * icon opens the consultation with that lawyer; choosing again for the same order is refused.
	 */
	@Test
	public void chooseOneOfTheLawyersOffered() throws Exception {
		Map<String, String> push = server.askToChoose(phone, 1, null);
		Activity choose = App.open(tapPush(push));
		ListView list = shown(choose, R.id.chooselawyer_listview);
		View first = list.getChildAt(0);
		assertEquals("王建国", text(first, R.id.rank_name));
		assertEquals("陈涛", text(list.getChildAt(1), R.id.rank_name));
		Bitmap picture = BitmapFactory.decodeStream(new URL(server.base() + "/img/lawyer-1.png").openStream());
		assertTrue(picture.sameAs(((BitmapDrawable) ((ImageView) first.findViewById(R.id.rank_icon))
				.getDrawable()).getBitmap()));

		App.click(first.findViewById(R.id.choosell));
		Activity profile = App.next(choose);
		Wait.until(() -> text(profile, R.id.lawyermsg_name).equals("王建国"));
		assertEquals(View.GONE, profile.findViewById(R.id.lawyermsg_ask).getVisibility());

		System.setProperty("lawyer.server", server.base() + "/img"); // a reply that is not JSON
		App.click(first.findViewById(R.id.rank_adk));
		Wait.until(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(choose.isFinishing());
		System.setProperty("lawyer.server", server.base());
		App.click(first.findViewById(R.id.rank_adk));
		Intent asking = App.nextIntent(choose);
		assertEquals(AskingActivity.class.getName(), asking.getComponent().getClassName());
		assertEquals(1, asking.getIntExtra("lawyerId", -1));
		assertEquals(push.get("recordId"), asking.getStringExtra("orderId"));
		assertTrue(choose.isFinishing());

		Activity again = App.open(tapPush(push));
		App.click(shown(again, R.id.chooselawyer_listview).getChildAt(1).findViewById(R.id.rank_adk));
		Wait.until(() -> "该订单已选择律师".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	/**
	 * Phone consultation and rating (its notice opened after a choice notice): AskingActivity
	 * shows the lawyer and follows the call's states as Android broadcasts them; after the call a
	 * blank comment is refused, a comment goes to praise/edit and the order shows as rated.
	 */
	@Test
	public void phoneConsultationAndRating() throws Exception {
		tapPush(server.askToChoose(phone, 4, null)); // a choice notice opened first
		Map<String, String> push = server.openRecord(phone, 3, 3, 100, "婚姻家庭", null, null, null);
		Activity asking = App.open(tapPush(push));
		Wait.until(() -> text(asking, R.id.asking_name).equals("张伟"));
		// A change of network is no call state.
		asking.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Wait.until(() -> true);
		assertEquals("请等待律师来电......", text(asking, R.id.asking_who));
		call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals("正在与您联系......", text(asking, R.id.ask_bottom_tv));
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals("沟通中......", text(asking, R.id.asking_who));
		call(TelephonyManager.CALL_STATE_IDLE);
		assertEquals("咨询完毕，请为律师评分", text(asking, R.id.asking_who));

		((RatingBar) asking.findViewById(R.id.asking_star)).setRating(4);
		App.click(asking.findViewById(R.id.ask_bottom_tv));
		assertEquals("请问律师是否解决您的问题?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_msg)).getText().toString());
		yes();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) asking.findViewById(R.id.asking_edit)).setText("张律师讲得很清楚");
		App.click(asking.findViewById(R.id.ask_bottom_tv));
		yes();
		Wait.until(() -> text(asking, R.id.asking_who).equals("提交评论成功"));
		assertEquals("返回", text(asking, R.id.ask_bottom_tv));

		// The order, as the consultation orders tab opens it.
		Activity order = App.open(new Intent(asking, AskOrderContentActivity.class)
				.putExtra("orderId", Integer.parseInt(push.get("recordId"))));
		Wait.until(() -> text(order, R.id.askcontent_comment).equals("已评价"));
	}

	/**
	 * A lawyer's profile, comments and cases: from an offered lawyer's row, the profile
	 * (lawyerInfo) leads to the comments (lookUpPraise, the second page by pulling up) and to the
	 * lawyer's cases (classicCases/all), a case opens its page; a lawyer without comments shows so.
	 */
	@Test
	public void aLawyersProfileCommentsAndCases() throws Exception {
		for (int k = 0; k < 9; k++) { // with the 2 seeded, 11 comments: two pages
			Map<String, String> m = new HashMap<String, String>();
			m.put("recordId", server.openRecord(phone, 1, 3, 0, "婚姻家庭", null, null, null).get("recordId"));
			m.put("lServiceScore", "5");
			m.put("lAttitudeScore", "5");
			m.put("userToLawyerContent", "谢谢王律师" + k);
			ConnectHttp.getInstance(server.base(), "/app/user/praise/edit").sendPostMessage(m);
		}
		Activity choose = App.open(tapPush(server.askToChoose(phone, 1, null)));
		App.click(shown(choose, R.id.chooselawyer_listview).getChildAt(0).findViewById(R.id.choosell));
		Activity profile = App.next(choose);
		Wait.until(() -> text(profile, R.id.lawyermsg_commenttimes).equals("(11)"));

		App.click(profile.findViewById(R.id.lawyermsg_commentre));
		Activity comments = App.next(profile);
		ListView list = shown(comments, R.id.comment_listview);
		Wait.until(() -> list.getAdapter().getCount() == 10);
		assertEquals("谢谢王律师8", text(list.getChildAt(0), R.id.comment_adapter_content));
		list.setSelection(9);
		Wait.until(() -> list.getLastVisiblePosition() == 9);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Wait.until(() -> list.getAdapter().getCount() == 11);

		App.click(profile.findViewById(R.id.lawyermsg_successre));
		Activity cases = App.next(profile);
		ListView caseList = shown(cases, R.id.listview);
		Wait.until(() -> caseList.getAdapter().getCount() == 2);
		assertEquals("房屋租赁合同解除案", text(caseList.getChildAt(1), R.id.case_adapter_title));
		caseList.performItemClick(caseList.getChildAt(0), 0, 0);
		Activity web = App.next(cases);
		assertEquals("夫妻共同财产分割纠纷案", text(web, R.id.titleshow_title));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
				.endsWith("/app/user/web/classicCase/info?classicCaseId=1"));

		App.click(shown(choose, R.id.chooselawyer_listview).getChildAt(1).findViewById(R.id.choosell));
		Activity other = App.next(choose);
		App.click(other.findViewById(R.id.lawyermsg_commentre));
		Activity none = App.next(other);
		Wait.until(() -> none.findViewById(R.id.no_comment).getVisibility() == View.VISIBLE);
	}
}
