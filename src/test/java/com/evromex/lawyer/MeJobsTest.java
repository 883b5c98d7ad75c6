/*
 * Robolectric tests drive the Me tab of a logged-in app against a local LawyerServer that each
 * test starts fresh and whose base URL goes into the "lawyer.server" system property. Each test
 * logs in through Steps.startLoggedIn, opens Me with the me helper, clicks rows and follows each
 * started activity by taking its intent with App.nextIntent and opening it with App.open.
 * Robolectric does not hand an activity's result back to its caller, so the tests pass result
 * codes and intents back themselves with receiveResult, always after the child screen has
 * finished. The call, me and edit helpers hold the step sequences that tests repeat.
 */
package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.App;
import com.evromex.Wait;
import com.evromex.jsoncontent.UserContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		// Stopping here frees the server before the next test's @Before starts a new one.
		server.stop();
	}

	/** Daily sign-in: the home sign icon opens the points, a sign adds 5 once, a second is refused. */
	@Test
	public void signInAddsPointsOnceADay() {
		// This account shows on Me as 张三 (see the me call below).
		MenuActivity menu = Steps.startLoggedIn("13800000001");
		ImageView signIcon = (ImageView) menu.findViewById(R.id.rank_rank2);
		// getCreatedFromResId tells which drawable resource made the icon, so this waits until the
		// home screen shows the not-yet-signed icon.
		Wait.until(() -> shadowOf(signIcon.getDrawable()).getCreatedFromResId() == R.drawable.menu_sign);
		App.click(signIcon);
		// The intent is kept so that the points screen's result can be passed back to the menu
		// later.
		Intent toPoints = App.nextIntent(menu);
		Activity points = App.open(toPoints);
		TextView sign = (TextView) points.findViewById(R.id.integralre_qiandao);
		TextView how = (TextView) points.findViewById(R.id.integralre_how);
		// Before signing, the button reads 签到 and the balance is 20.
		Wait.until(() -> "签到".equals(sign.getText().toString()) && "20".equals(how.getText().toString()));

		App.click(sign);
		// One sign-in adds 5, so the balance goes from 20 to 25, and the button switches to 已签到.
		Wait.until(() -> "25".equals(how.getText().toString()));
		assertEquals("已签到", sign.getText().toString());
		App.click(sign);
		// A second sign on the same day is refused with this toast, and the balance stays at 25.
		Wait.until(() -> "今天已经签到过了，明天再来吧".equals(Steps.toast()));
		assertEquals("25", how.getText().toString());

		// Passing the points screen's result back is what lets the menu switch its icon to
		// menu_issign.
		shadowOf(menu).receiveResult(toPoints, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
		assertEquals(R.drawable.menu_issign, shadowOf(signIcon.getDrawable()).getCreatedFromResId());

		// Reopening points from the Me row builds a new screen, which must still show the signed
		// state and 25.
		me(menu, "张三");
		App.click(menu.findViewById(R.id.me_integralre));
		Activity again = App.next(menu);
		Wait.until(() -> "已签到".equals(((TextView) again.findViewById(R.id.integralre_qiandao)).getText().toString()));
		assertEquals("25", ((TextView) again.findViewById(R.id.integralre_how)).getText().toString());
	}

	/** My profile: edit name, e-mail and city and save; a gallery avatar, cropped and uploaded, shows on Me. */
	@Test
	public void profileEditsAndAvatarShowOnMe() throws Exception {
		MenuActivity menu = Steps.startLoggedIn("13800000001");
		me(menu, "张三");
		// toInfo is kept so that the profile's result can reach the menu when the profile screen
		// closes.
		App.click(menu.findViewById(R.id.me_userre));
		Intent toInfo = App.nextIntent(menu);
		UserInfoActivity info = (UserInfoActivity) App.open(toInfo);
		App.click(info.findViewById(R.id.changemsg_namerl));
		// Rows refuse edits until edit mode is on.
		assertEquals("请先点击编辑", Steps.toast());

		// titleshow_bt turns on edit mode here; pressed again later, it saves.
		App.click(info.findViewById(R.id.titleshow_bt));
		// A full back press (down, then up) in edit mode asks whether to discard the changes;
		// answering no must keep the screen open.
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.click(Steps.dialog("确定不保存修改信息吗?").findViewById(R.id.mydiolog_no));
		assertFalse(info.isFinishing());
		// A name made only of spaces is refused. The edit screen then stays open, so the edit
		// helper skips passing its result back.
		edit(info, R.id.changemsg_namerl, "   ");
		assertEquals("内容不能为空", Steps.toast());
		edit(info, R.id.changemsg_namerl, "李四");
		edit(info, R.id.changemsg_emailrl, "lisi@example.com");
		App.click(info.findViewById(R.id.changemsg_addressrl));
		Intent toCity = App.nextIntent(info);
		Activity city = App.open(toCity);
		ListView cities = (ListView) city.findViewById(R.id.listview);
		// The three item clicks on the one list, followed by the title button, must together give
		// 北京市,海淀区 on the profile.
		cities.performItemClick(null, 0, 0);
		cities.performItemClick(null, 2, 0);
		cities.performItemClick(null, 3, 0);
		App.click(city.findViewById(R.id.titleshow_bt));
		shadowOf(info).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("北京市,海淀区", ((TextView) info.findViewById(R.id.changemsg_address)).getText().toString());
		// Second press of the title button: it saves the name, e-mail and city to the server.
		App.click(info.findViewById(R.id.titleshow_bt));
		Wait.until(() -> "修改成功".equals(Steps.toast()));

		// A 150×150 red bitmap is written to a temporary JPEG file to act as the gallery pick; the
		// same bitmap is later returned as the crop result.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		File picked = File.createTempFile("pick", ".jpg");
		picked.deleteOnExit();
		FileOutputStream out = new FileOutputStream(picked);
		cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		App.click(info.findViewById(R.id.changemsg_iconrl));
		// changeicon_photo in the avatar dialog picks the gallery path, which must start an
		// ACTION_PICK intent.
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.changeicon_photo));
		Intent pick = App.nextIntent(info);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// After the pick, the screen starts a crop on the same file URI.
		Intent crop = App.nextIntent(info);
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop hands back the bitmap in the "data" extra; uploading it ends in 设置成功.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Wait.until(() -> "设置成功".equals(Steps.toast()));

		App.click(info.findViewById(R.id.titleshow_back));
		// The profile's result reaches the menu, so Me reloads and must show the new name 李四.
		shadowOf(menu).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		me(menu, "李四");
		ImageView icon = (ImageView) menu.findViewById(R.id.me_usericon);
		// Width 150 tells the uploaded crop apart from any default avatar.
		Wait.until(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 150);
		int px = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(75, 75);
		// The pixel's hex value is the failure message. The check only asks that the centre
		// (75,75) be clearly red, not an exact colour.
		assertTrue(Integer.toHexString(px), Color.red(px) > 200 && Color.green(px) < 60 && Color.blue(px) < 60);
		App.click(menu.findViewById(R.id.me_userre));
		// The Me row passes the user as the serializable "user" extra; the e-mail typed earlier is
		// stored in its qq field.
		UserContent saved = (UserContent) App.nextIntent(menu).getSerializableExtra("user");
		assertEquals("lisi@example.com", saved.getQq());
		assertEquals("北京市,海淀区", saved.getAddress());
	}

	/** My profile, the camera way: the photo is saved as a JPEG and that file goes to the crop. */
	@Test
	public void cameraPhotoIsSavedAndCropped() {
		MenuActivity menu = Steps.startLoggedIn("13800000001");
		me(menu, "张三");
		App.click(menu.findViewById(R.id.me_userre));
		Activity info = App.next(menu);
		App.click(info.findViewById(R.id.changemsg_iconrl));
		// changeicon_canmar picks the camera path, which must start an ACTION_IMAGE_CAPTURE
		// intent.
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.changeicon_canmar));
		Intent camera = App.nextIntent(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// The camera result carries a 40×30 blue thumbnail in "data".
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The intent started after the camera result points at the file the screen saved.
		File saved = new File(App.nextIntent(info).getData().getPath());
		try {
			assertEquals("/sdcard/lawyer", saved.getParent());
			// The saved file must decode to width 40, which shows it is the camera bitmap itself.
			assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		} finally {
			// Removes the file and then its folder, so later runs do not find them; deleting the
			// folder only works once it is empty.
			saved.delete();
			saved.getParentFile().delete();
		}
	}

	/** Company profile: a company account's Me header opens its company data; no network is said. */
	@Test
	public void companyAccountOpensCompanyProfile() {
		// This account logs in as a company, and Me shows the company name instead of a person's.
		MenuActivity menu = Steps.startLoggedIn("13800000002");
		me(menu, "北京星河科技有限公司");
		App.click(menu.findViewById(R.id.me_userre));
		Activity company = App.next(menu);
		// Waiting for the service period makes sure the company data has loaded before the other
		// fields are checked.
		Wait.until(() -> App.texts(company).contains("2016-01-01--2017-12-31"));
		assertTrue(App.texts(company).containsAll(Arrays.asList("企业介绍", "北京星河科技有限公司",
				"北京市海淀区中关村大街1号", "100")));

		// Nothing listens on port 1 on loopback, so the next company load fails.
		System.setProperty("lawyer.server", "http://127.0.0.1:1/youlv");
		App.click(menu.findViewById(R.id.me_userre));
		// Opening the new screen runs its load, which must end in the nonet toast.
		App.next(menu);
		Wait.until(() -> company.getString(R.string.nonet).equals(Steps.toast()));
	}

	/** Feedback (an empty text is refused), the VIP row, the hotline from Me (no, then yes) and the order confirmation. */
	@Test
	public void feedbackVipAndHotline() {
		MenuActivity menu = Steps.startLoggedIn("13800000001");
		me(menu, "张三");
		App.click(menu.findViewById(R.id.me_feedbackre));
		Activity remark = App.next(menu);
		App.click(remark.findViewById(R.id.titleshow_bt));
		// An empty feedback text is refused with this toast, spelled as the app shows it.
		assertEquals("请填写类容", Steps.toast());
		((EditText) remark.findViewById(R.id.remark_edit)).setText("  咨询很方便  ");
		App.click(remark.findViewById(R.id.titleshow_bt));
		// Text with spaces around it is accepted; confirming the thank-you dialog closes the
		// feedback screen.
		App.click(Steps.dialog("感谢您的反馈，我们会尽快处理").findViewById(R.id.mydiolog_yes));
		assertTrue(remark.isFinishing());

		App.click(menu.findViewById(R.id.me_vipre));
		// The VIP row only shows this toast.
		assertEquals("该功能正在建设中", Steps.toast());

		App.click(menu.findViewById(R.id.me_callme));
		App.click(Steps.dialog("拨打服务热线\n4000-123-456").findViewById(R.id.mydiolog_no));
		// Answering no in the hotline dialog must start no activity.
		assertNull(shadowOf(menu).getNextStartedActivity());
		call(menu, R.id.me_callme, "4000-123-456");

		App.click(menu.findViewById(R.id.menu_bottom_one_ll));
		// The third grid item of the product tab leads to a detail whose buy button opens the
		// order confirmation, whose hotline has a different number.
		Activity product = Steps.item(menu, (GridView) menu.findViewById(R.id.product_gridview), 2);
		Steps.waitText(product, "有效期:预约后30天内");
		App.click(product.findViewById(R.id.productmessage_surepay));
		call(App.next(product), R.id.productmsg_callll, "4000-000-000");
	}

	/** Taps the hotline row; the dialog shows the number and, confirmed, calls it. */
	private static void call(Activity screen, int row, String number) {
		App.click(screen.findViewById(row));
		App.click(Steps.dialog("拨打服务热线\n" + number).findViewById(R.id.mydiolog_yes));
		Intent dial = App.nextIntent(screen);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel://" + number.replace("-", ""), dial.getDataString());
	}

	/** Opens the Me tab and waits for the user's name to show. */
	private static void me(MenuActivity menu, String name) {
		// menu_bottom_five_ll is the Me tab; waiting until the name shows means Me's data has
		// loaded from the server.
		App.click(menu.findViewById(R.id.menu_bottom_five_ll));
		TextView shown = (TextView) menu.findViewById(R.id.me_username);
		Wait.until(() -> name.equals(shown.getText().toString()));
	}

	/** In edit mode, a row opens ChangeOtherActivity; the typed text is saved and handed back. */
	private static void edit(Activity info, int row, String text) {
		// Opens the edit screen for a row, types the text and presses save. Only an accepted text
		// closes that screen; then its result goes back to the profile, which must show the text.
		// A refused text leaves the screen open, and the caller checks the toast instead.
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
