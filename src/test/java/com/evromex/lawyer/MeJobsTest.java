package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.App;
import com.evromex.Wait;
import com.evromex.adapter.ProductOrderListAdapter;
import com.evromex.jsoncontent.UserContent;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.tool.ShareData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import youlv.LawyerServer;

/** The Me tab's jobs: points and sign-in, profile, company profile, feedback, hotline and VIP. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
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

	/** J24 daily sign-in: the home sign icon opens the points, a sign adds 5 once, a second is refused. */
	@Test
	public void signInAddsPointsOnceADay() {
		MenuActivity menu = start("13800000001");
		ImageView signIcon = (ImageView) menu.findViewById(R.id.rank_rank2);
		Wait.until(() -> shadowOf(signIcon.getDrawable()).getCreatedFromResId() == R.drawable.menu_sign);
		App.click(signIcon);
		Intent toPoints = App.nextIntent(menu);
		Activity points = App.open(toPoints);
		TextView sign = (TextView) points.findViewById(R.id.integralre_qiandao);
		TextView how = (TextView) points.findViewById(R.id.integralre_how);
		Wait.until(() -> "签到".equals(sign.getText().toString()) && "20".equals(how.getText().toString()));

		App.click(sign);
		Wait.until(() -> "25".equals(how.getText().toString()));
		assertEquals("已签到", sign.getText().toString());
		App.click(sign);
		Wait.until(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("25", how.getText().toString());

		shadowOf(menu).receiveResult(toPoints, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
		assertEquals(R.drawable.menu_issign, shadowOf(signIcon.getDrawable()).getCreatedFromResId());

		me(menu, "张三");
		App.click(menu.findViewById(R.id.me_integralre));
		Activity again = App.next(menu);
		Wait.until(() -> "已签到".equals(((TextView) again.findViewById(R.id.integralre_qiandao)).getText().toString()));
		assertEquals("25", ((TextView) again.findViewById(R.id.integralre_how)).getText().toString());
	}

	/** J25 my profile: edit name, e-mail and city and save; a gallery avatar, cropped and uploaded, shows on Me. */
	@Test
	public void profileEditsAndAvatarShowOnMe() throws Exception {
		MenuActivity menu = start("13800000001");
		me(menu, "张三");
		App.click(menu.findViewById(R.id.me_userre));
		Intent toInfo = App.nextIntent(menu);
		UserInfoActivity info = (UserInfoActivity) App.open(toInfo);
		App.click(info.findViewById(R.id.changemsg_namerl));
		assertEquals("请先点击编辑", ShadowToast.getTextOfLatestToast());

		App.click(info.findViewById(R.id.titleshow_bt));
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("确定不保存修改信息吗?", dialogText());
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_no));
		assertFalse(info.isFinishing());
		edit(info, R.id.changemsg_namerl, "   ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		edit(info, R.id.changemsg_namerl, "李四");
		edit(info, R.id.changemsg_emailrl, "lisi@example.com");
		App.click(info.findViewById(R.id.changemsg_addressrl));
		Intent toCity = App.nextIntent(info);
		Activity city = App.open(toCity);
		ListView cities = (ListView) city.findViewById(R.id.listview);
		cities.performItemClick(null, 0, 0);
		cities.performItemClick(null, 3, 0);
		App.click(city.findViewById(R.id.titleshow_bt));
		shadowOf(info).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("北京市,海淀区", ((TextView) info.findViewById(R.id.changemsg_address)).getText().toString());
		App.click(info.findViewById(R.id.titleshow_bt));
		Wait.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		File picked = File.createTempFile("pick", ".jpg");
		picked.deleteOnExit();
		FileOutputStream out = new FileOutputStream(picked);
		cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		App.click(info.findViewById(R.id.changemsg_iconrl));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.changeicon_photo));
		Intent pick = App.nextIntent(info);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = App.nextIntent(info);
		assertEquals(Uri.fromFile(picked), crop.getData());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Wait.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

		App.click(info.findViewById(R.id.titleshow_back));
		shadowOf(menu).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		me(menu, "李四");
		ImageView icon = (ImageView) menu.findViewById(R.id.me_usericon);
		Wait.until(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 150);
		int px = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(75, 75);
		assertTrue(Integer.toHexString(px), Color.red(px) > 200 && Color.green(px) < 60 && Color.blue(px) < 60);
		App.click(menu.findViewById(R.id.me_userre));
		UserContent saved = (UserContent) App.nextIntent(menu).getSerializableExtra("user");
		assertEquals("lisi@example.com", saved.getQq());
		assertEquals("北京市,海淀区", saved.getAddress());
	}

	/** J25 my profile, the camera way: the photo is saved as a JPEG and that file goes to the crop. */
	@Test
	public void cameraPhotoIsSavedAndCropped() {
		MenuActivity menu = start("13800000001");
		me(menu, "张三");
		App.click(menu.findViewById(R.id.me_userre));
		Activity info = App.next(menu);
		App.click(info.findViewById(R.id.changemsg_iconrl));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.changeicon_canmar));
		Intent camera = App.nextIntent(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		File saved = new File(App.nextIntent(info).getData().getPath());
		try {
			assertEquals("/sdcard/lawyer", saved.getParent());
			assertEquals(40, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
		} finally {
			saved.delete();
			saved.getParentFile().delete();
		}
	}

	/** J27 company profile: a company account's Me header opens its company data; no network is said. */
	@Test
	public void companyAccountOpensCompanyProfile() {
		MenuActivity menu = start("13800000002");
		me(menu, "北京星河科技有限公司");
		App.click(menu.findViewById(R.id.me_userre));
		Activity company = App.next(menu);
		Wait.until(() -> App.texts(company).contains("2016-01-01--2017-12-31"));
		assertTrue(App.texts(company).containsAll(java.util.Arrays.asList("企业介绍", "北京星河科技有限公司",
				"北京市海淀区中关村大街1号", "100")));

		System.setProperty("lawyer.server", "http://127.0.0.1:1/youlv");
		App.click(menu.findViewById(R.id.me_userre));
		App.next(menu);
		Wait.until(() -> company.getString(R.string.nonet).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J28 feedback (an empty text is refused), J29 the hotline from Me (no, then yes) and J33 the VIP row. */
	@Test
	public void feedbackHotlineAndVip() {
		MenuActivity menu = start(null);
		me(menu, null);
		App.click(menu.findViewById(R.id.me_vipre));
		assertEquals("该功能正在建设中", ShadowToast.getTextOfLatestToast());

		App.click(menu.findViewById(R.id.me_feedbackre));
		Activity remark = App.next(menu);
		App.click(remark.findViewById(R.id.titleshow_bt));
		assertEquals("请填写类容", ShadowToast.getTextOfLatestToast());
		((EditText) remark.findViewById(R.id.remark_edit)).setText("  咨询很方便  ");
		App.click(remark.findViewById(R.id.titleshow_bt));
		Wait.until(() -> "感谢您的反馈，我们会尽快处理".equals(dialogText()));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		assertTrue(remark.isFinishing());

		App.click(menu.findViewById(R.id.me_callme));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_no));
		assertNull(shadowOf(menu).getNextStartedActivity());
		call(menu, R.id.me_callme, "4000-123-456");
	}

	/** J29 the hotline from the product screens: the order confirmation and a product order. */
	@Test
	public void productScreensCallTheHotline() {
		MenuActivity menu = start("13800000001");
		App.click(menu.findViewById(R.id.menu_bottom_one_ll));
		GridView products = (GridView) menu.findViewById(R.id.product_gridview);
		Wait.until(() -> products.getCount() == 3);
		products.performItemClick(null, 2, 0);
		Activity product = App.next(menu);
		Wait.until(() -> App.texts(product).contains("有效期:预约后30天内"));
		App.click(product.findViewById(R.id.productmessage_surepay));
		Activity pay = App.next(product);
		call(pay, R.id.productmsg_callll, "4000-000-000");
		App.click(pay.findViewById(R.id.product_pay));
		Wait.until(() -> "支付失败".equals(dialogText()));

		me(menu, "张三");
		App.click(menu.findViewById(R.id.me_orderre));
		FragmentActivity orders = (FragmentActivity) App.next(menu);
		App.click(orders.findViewById(R.id.order_chongzhi_tv));
		ListView[] list = new ListView[1];
		Wait.until(() -> {
			for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
				ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.user_order_listview)).getRefreshableView();
				list[0] = lv.getAdapter() instanceof ProductOrderListAdapter ? lv : list[0];
			}
			return list[0] != null && list[0].getCount() == 1;
		});
		list[0].performItemClick(null, 0, 0);
		call(App.next(orders), R.id.productmsg_callll, "4000-123-456");
	}

	/** Taps the hotline row; the dialog shows the number and, confirmed, calls it. */
	private static void call(Activity screen, int row, String number) {
		App.click(screen.findViewById(row));
		assertEquals("拨打服务热线\n" + number, dialogText());
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		Intent dial = App.nextIntent(screen);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel://" + number.replace("-", ""), dial.getDataString());
	}

	/** The message of the latest dialog when it is the app's MyDioLog, else null. */
	private static String dialogText() {
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_msg);
		return msg == null ? null : msg.getText().toString();
	}

	/** Starts the app logged in as that seed account (auto-login, password 123456), or as a visitor. */
	private static MenuActivity start(String phone) {
		ShareData sd = new ShareData(RuntimeEnvironment.getApplication());
		sd.saveFirst(false);
		if (phone != null) {
			sd.savePhone(phone);
			sd.savePassword("123456");
			sd.saveIsLoading(true);
			sd.saveIsVisitor(false);
		}
		MenuActivity menu = (MenuActivity) App.start();
		Wait.until(() -> menu.findViewById(R.id.ask_bt) != null);
		return menu;
	}

	/** Opens the Me tab and waits for the user's name (or, for null, the phone line) to show. */
	private static void me(MenuActivity menu, String name) {
		App.click(menu.findViewById(R.id.menu_bottom_five_ll));
		TextView shown = (TextView) menu.findViewById(name == null ? R.id.me_userphone : R.id.me_username);
		Wait.until(() -> name == null ? shown.getText().length() > 0 : name.equals(shown.getText().toString()));
	}

	/** In edit mode, a row opens ChangeOtherActivity; the typed text is saved and handed back. */
	private static void edit(Activity info, int row, String text) {
		App.click(info.findViewById(row));
		Intent toEdit = App.nextIntent(info);
		Activity edit = App.open(toEdit);
		((EditText) edit.findViewById(R.id.change_edit)).setText(text);
		App.click(edit.findViewById(R.id.titleshow_bt));
		if (edit.isFinishing()) {
			shadowOf(info).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
			assertTrue(App.texts(info).contains(text));
		}
	}
}
