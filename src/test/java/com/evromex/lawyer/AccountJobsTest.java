package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.evromex.App;
import com.evromex.Wait;
import com.evromex.tool.ShareData;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import youlv.LawyerServer;

/** The account jobs: log in, register, reset and change the password, the terms, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private LawyerServer server;
	private final ShareData sd = new ShareData(RuntimeEnvironment.getApplication());

	@Before
	public void startServer() throws Exception {
		server = LawyerServer.start(0);
		System.setProperty("lawyer.server", server.base());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts as a visitor and opens FirstActivity the way a visitor does: Me, then the header. */
	private FirstActivity firstScreen(MenuActivity menu) {
		App.click(menu.findViewById(R.id.menu_bottom_five_ll));
		App.click(menu.findViewById(R.id.me_userre));
		return (FirstActivity) App.next(menu);
	}

	private MenuActivity visitorHome() {
		sd.saveFirst(false);
		return (MenuActivity) App.start();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void toast(String text) {
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types phone and password on the login screen and taps 登录. */
	private static void logIn(LoadingActivity loading, String phone, String password) {
		type(loading, R.id.loading_phone, phone);
		type(loading, R.id.loading_password, password);
		App.click(loading.findViewById(R.id.loading_load));
	}

	/** Taps "get code" and returns the code texted to the phone. */
	private static String code(Activity a, int getCode) {
		App.click(a.findViewById(getCode));
		String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		return text.substring(text.length() - 6);
	}

	/** A visitor who logs in through Me and the login screens (the chat account exists already). */
	private MenuActivity loggedInHome() throws Exception {
		try {
			EMChatManager.getInstance().createAccountOnServer("13800000001", "13800000001");
		} catch (EaseMobException e) {
			assertEquals(-1015, e.getErrorCode());
		}
		MenuActivity menu = visitorHome();
		FirstActivity first = firstScreen(menu);
		App.click(first.findViewById(R.id.first_loading));
		LoadingActivity loading = (LoadingActivity) App.next(first);
		logIn(loading, "13800000001", "123456");
		Wait.until(loading::isFinishing);
		Wait.until(() -> App.texts(menu).contains("张三"));
		return menu;
	}

	/**
	 * Log in: FirstActivity 登录 → LoadingActivity; a wrong password shows the server's message;
	 * the right one logs in, closes the login screens; the next start logs in by itself.
	 */
	@Test
	public void logInAndStartLoggedIn() throws Exception {
		MenuActivity menu = visitorHome();
		FirstActivity first = firstScreen(menu);
		App.click(first.findViewById(R.id.first_loading));
		LoadingActivity loading = (LoadingActivity) App.next(first);
		logIn(loading, "13800000001", "654321");
		toast("密码错误");
		assertTrue(sd.getIsVisitor());
		logIn(loading, "13800000001", "123456");
		Wait.until(loading::isFinishing);
		assertTrue(first.isFinishing());
		assertFalse(sd.getIsVisitor());
		Wait.until(() -> App.texts(menu).contains("张三"));

		server.stop();
		server = LawyerServer.start(0);
		System.setProperty("lawyer.server", server.base());
		MenuActivity next = (MenuActivity) App.start();
		Wait.until(() -> next.findViewById(R.id.ask_bt) != null);
		Wait.until(() -> "13800000001".equals(StartJobsTest.chatUser()));
		App.click(next.findViewById(R.id.menu_bottom_five_ll));
		Wait.until(() -> App.texts(next).contains("张三"));
	}

	/**
	 * Register: FirstActivity 注册 → RegisterActivity (phone and the texted code; a wrong code is
	 * refused) → Register2Activity (the password twice; two different ones are refused) → register;
	 * then the new user logs in.
	 */
	@Test
	public void register() {
		FirstActivity first = firstScreen(visitorHome());
		App.click(first.findViewById(R.id.first_register));
		RegisterActivity register = (RegisterActivity) App.next(first);
		type(register, R.id.register_phone, "13800000009");
		String code = code(register, R.id.register_getyanzhengma);
		type(register, R.id.register_yanzhengma, "000000");
		App.click(register.findViewById(R.id.register_registerrl));
		toast("验证码错误");
		type(register, R.id.register_yanzhengma, code);
		App.click(register.findViewById(R.id.register_registerrl));
		Register2Activity register2 = (Register2Activity) App.next(register);
		type(register2, R.id.register_password, "abc123");
		type(register2, R.id.register_surepassword, "abc124");
		App.click(register2.findViewById(R.id.register_registerrl));
		toast("密码不一致");
		type(register2, R.id.register_surepassword, "abc123");
		App.click(register2.findViewById(R.id.register_registerrl));
		toast("注册成功");
		assertTrue(register.isFinishing());
		assertTrue(register2.isFinishing());

		App.click(first.findViewById(R.id.first_loading));
		LoadingActivity loading = (LoadingActivity) App.next(first);
		logIn(loading, "13800000009", "abc123");
		Wait.until(loading::isFinishing);
		assertFalse(sd.getIsVisitor());
		assertEquals("13800000009", sd.getPhone());
	}

	/**
	 * Reset a forgotten password: LoadingActivity 修改密码 → ChangePasswordActivity (phone, the
	 * texted code, the new password twice; two different ones, or another code, are refused) →
	 * newPassword; the new password then logs in.
	 */
	@Test
	public void resetForgottenPassword() {
		FirstActivity first = firstScreen(visitorHome());
		App.click(first.findViewById(R.id.first_loading));
		LoadingActivity loading = (LoadingActivity) App.next(first);
		App.click(loading.findViewById(R.id.loading_changepassword));
		ChangePasswordActivity reset = (ChangePasswordActivity) App.next(loading);
		type(reset, R.id.changepassword_phone, "13800000002");
		String code = code(reset, R.id.changepassword_getyanzhengma);
		type(reset, R.id.changepassword_yanzhengma, "000000");
		type(reset, R.id.changepassword_password, "newpass");
		type(reset, R.id.changepassword_passwordsure, "newpas");
		App.click(reset.findViewById(R.id.changepassword_change));
		toast("两次密码填写不一致");
		type(reset, R.id.changepassword_passwordsure, "newpass");
		App.click(reset.findViewById(R.id.changepassword_change));
		toast("验证码错误");
		logIn(loading, "13800000002", "newpass"); // the password is unchanged
		toast("密码错误");
		type(reset, R.id.changepassword_yanzhengma, code);
		App.click(reset.findViewById(R.id.changepassword_change));
		toast("密码重置成功");
		assertTrue(reset.isFinishing());

		logIn(loading, "13800000002", "newpass");
		Wait.until(loading::isFinishing);
		assertFalse(sd.getIsVisitor());
	}

	/** Read the terms: FirstActivity's terms link opens RegularActivity; its back closes it. */
	@Test
	public void readTheTerms() {
		FirstActivity first = firstScreen(visitorHome());
		App.click(first.findViewById(R.id.first_tiaokuan));
		RegularActivity terms = (RegularActivity) App.next(first);
		assertTrue(App.texts(terms).contains("服务条款"));
		assertTrue(App.texts(terms).stream().anyMatch(t -> t.startsWith("欢迎使用本软件")));
		App.click(terms.findViewById(R.id.titleshow_back));
		assertTrue(terms.isFinishing());
	}

	/**
	 * Change the password while logged in: Me → UserInfoActivity → ChangePassWordInActivity; a
	 * wrong old password shows the server's message; the right one confirms, logs out, closes the
	 * screens and opens the login screen, where the new password logs in.
	 */
	@Test
	public void changePasswordLoggedIn() throws Exception {
		MenuActivity menu = loggedInHome();
		App.click(menu.findViewById(R.id.me_userre));
		UserInfoActivity info = (UserInfoActivity) App.next(menu);
		App.click(info.findViewById(R.id.changemsg_changepassword));
		ChangePassWordInActivity change = (ChangePassWordInActivity) App.next(info);
		type(change, R.id.change_old, "111111");
		type(change, R.id.change_new, "654321");
		type(change, R.id.change_new_sure, "654321");
		App.click(change.findViewById(R.id.titleshow_bt));
		toast("原密码错误");
		type(change, R.id.change_old, "123456");
		App.click(change.findViewById(R.id.titleshow_bt));
		Wait.until(() -> "密码修改成功,需要重新登录!".equals(StartJobsTest.dialog()));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		LoadingActivity loading = (LoadingActivity) App.next(change);
		assertTrue(menu.isFinishing() && info.isFinishing() && change.isFinishing());
		assertTrue(sd.getIsVisitor());

		logIn(loading, "13800000001", "654321");
		assertTrue(App.next(loading) instanceof MenuActivity);
		assertFalse(sd.getIsVisitor());
	}

	/**
	 * Log out: Me 退出登录 asks first (取消 keeps the login); 确定 logs out and the app is the
	 * same visitor again, its chat logged in, the row hidden.
	 */
	@Test
	public void logOut() throws Exception {
		MenuActivity menu = loggedInHome();
		String visitorId = sd.getVisitorID();
		Wait.until(() -> "13800000001".equals(StartJobsTest.chatUser()));
		View row = menu.findViewById(R.id.me_logoutre);
		App.click(row);
		assertEquals("确定退出登录吗？", StartJobsTest.dialog());
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_no));
		assertFalse(sd.getIsVisitor());
		App.click(row);
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		Wait.until(() -> !"13800000001".equals(sd.getPhone()));
		assertEquals(View.GONE, row.getVisibility());
		assertTrue(sd.getIsVisitor());
		assertFalse(sd.getIsLoading());
		assertEquals(visitorId, sd.getVisitorID());
		String phone = sd.getPhone();
		Wait.until(() -> phone.equals(StartJobsTest.chatUser()));
		Wait.until(() -> App.texts(menu).contains(phone));
	}

	/** Log out with the server gone before the visitor account comes: logged out all the same, and told so. */
	@Test
	public void logOutWithoutVisitor() throws Exception {
		MenuActivity menu = loggedInHome();
		App.click(menu.findViewById(R.id.me_logoutre));
		CountDownLatch logout = new CountDownLatch(1);
		CountDownLatch visitor = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> hold(logout));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		AsyncTask.SERIAL_EXECUTOR.execute(() -> hold(visitor));
		logout.countDown();
		Wait.until(sd::getIsVisitor);
		System.setProperty("lawyer.server", "http://127.0.0.1:1/youlv");
		visitor.countDown();
		toast("网络异常");
		assertEquals(View.GONE, menu.findViewById(R.id.me_logoutre).getVisibility());
	}

	/** Keeps the tasks' queue waiting until the latch opens. */
	private static void hold(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
