package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;

import com.easemob.chat.EMMessage;
import com.evromex.App;
import com.evromex.Wait;
import com.evromex.broadcast.LawyerMessageReceiver;
import com.evromex.broadcast.MyPhoneStateBroadcast;
import com.evromex.broadcast.NetBrodcast;
import com.evromex.layer.util.Utils;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Locale;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import youlv.LawyerServer;

/** The jobs of the app's start: the visitor account, the welcome pages, the update check, the background registration. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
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

	/** The message of the latest MyDioLog, or null. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView msg = d == null ? null : (TextView) d.findViewById(R.id.mydiolog_msg);
		return msg == null ? null : msg.getText().toString();
	}

	static String chatUser() {
		return EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom();
	}

	/**
	 * Start as a visitor: the launcher gets a visitor from tourist, keeps its id and phone, the
	 * phone becomes a chat account the home screen logs into; the next start sends the id back.
	 */
	@Test
	public void startAsVisitor() {
		sd.saveFirst(false);
		assertTrue(App.start() instanceof MenuActivity);
		final String id = sd.getVisitorID();
		final String phone = sd.getPhone();
		assertNotNull(id);
		assertTrue(sd.getIsVisitor());
		Wait.until(() -> phone.equals(chatUser()));
		App.start();
		assertEquals(id, sd.getVisitorID());
		assertEquals(phone, sd.getPhone());
	}

	/** With no server answering, the start still goes on, and no visitor is kept. */
	@Test
	public void withoutServerStillStarts() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("lawyer.server", "http://127.0.0.1:" + s.getLocalPort() + "/youlv");
		}
		assertTrue(App.start() instanceof WelcomeActivity);
		assertNull(sd.getVisitorID());
	}

	/**
	 * Welcome pages: a tap on the first page does nothing; the last page's tap ends the first run
	 * and opens the home screen, where the next start lands.
	 */
	@Test
	public void welcomePagesLeadToHome() {
		WelcomeActivity welcome = (WelcomeActivity) App.start();
		App.click(page(welcome, 0));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(sd.getFirst());
		((ViewPager) welcome.findViewById(R.id.welcome_viewpager)).setCurrentItem(2);
		Wait.until(() -> page(welcome, 2) != null);
		App.click(page(welcome, 2));
		assertFalse(sd.getFirst());
		assertTrue(App.next(welcome) instanceof MenuActivity);
		assertTrue(welcome.isFinishing());
		assertTrue(App.start() instanceof MenuActivity);
	}

	/** Welcome pages turned on the last page: the page comes back as it was, and its tap opens the home screen. */
	@Test
	public void welcomePagesTurned() {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		((ViewPager) welcome.get().findViewById(R.id.welcome_viewpager)).setCurrentItem(2);
		Wait.until(() -> page(welcome.get(), 2) != null);
		welcome.recreate();
		Wait.until(() -> page(welcome.get(), 2) != null);
		App.click(page(welcome.get(), 2));
		assertTrue(App.next(welcome.get()) instanceof MenuActivity);
	}

	/**
	 * Check for an update: from Me the server's same version says it is up to date; at the next
	 * start a newer one asks, and 更新 fetches the package and hands it to the installer.
	 */
	@Test
	public void updateCheck() throws Exception {
		sd.saveFirst(false);
		MenuActivity menu = (MenuActivity) App.start();
		App.click(menu.findViewById(R.id.menu_bottom_five_ll));
		App.click(menu.findViewById(R.id.me_versionsre));
		Wait.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		server.setVersion("1.5", "/download/lawyer.apk");
		MenuActivity next = (MenuActivity) App.start();
		Wait.until(() -> "发现新版本1.5，是否更新？".equals(dialog()));
		File[] made = {new File("/sdcard"), new File("/sdcard/Lawyer"), new File(Utils.APPPATH)};
		boolean[] had = {made[0].exists(), made[1].exists(), made[2].exists()};
		try {
			App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
			Intent install = App.nextIntent(next);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			try (ZipFile apk = new ZipFile(install.getData().getPath())) {
				assertNotNull(apk.getEntry("version.txt"));
			}
		} finally {
			new File(Utils.APPPATH, "lawyer.apk").delete();
			for (int i = 2; i >= 0; i--) {
				if (!had[i]) {
					made[i].delete();
				}
			}
		}
	}

	/**
	 * Background registration: the home screen's push registration sets the alias to the stored
	 * phone, so a push to it arrives; a fix with a city is saved, one without a city is not; the
	 * receivers come and go with the screen, Me's reloads the profile when the network is back.
	 */
	@Test
	public void backgroundRegistration() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		sd.saveFirst(false);
		Geocoder geocoder = new Geocoder(app);
		Address hangzhou = new Address(Locale.CHINA);
		hangzhou.setLocality("杭州市");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(hangzhou));
		LocationManagerProxy.setGeocoder(geocoder);
		try {
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			ActivityController<MenuActivity> menu = Robolectric
					.buildActivity(MenuActivity.class, App.nextIntent(App.open(launch))).setup();
			LawyerMessageReceiver.orderIdJson = null;
			MiPushClient.pushFromServer(app, sd.getPhone(), "新消息", "律师已回复",
					Collections.singletonMap("type", "record"), false);
			Wait.until(() -> LawyerMessageReceiver.orderIdJson != null);
			assertTrue(LawyerMessageReceiver.orderIdJson.contains("record"));

			shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix());
			Wait.until(() -> "杭州市".equals(where(app)));

			// Me's receiver too: the profile changed on the server shows once the network is back.
			App.click(menu.get().findViewById(R.id.menu_bottom_five_ll));
			TextView phone = (TextView) menu.get().findViewById(R.id.me_userphone);
			Wait.until(() -> sd.getPhone().equals(phone.getText().toString()));
			ConnectHttp.getInstance(server.base(), "/app/user/edit").sendPostMessage(Collections.singletonMap("name", "王五"));
			assertEquals(3, receivers(app));
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Wait.until(() -> "王五".equals(((TextView) menu.get().findViewById(R.id.me_username)).getText().toString()));
			menu.pause().stop().destroy();
			assertEquals(0, receivers(app));

			shadowOf(geocoder).setFromLocation(Collections.<Address>emptyList());
			Robolectric.buildActivity(MenuActivity.class).setup();
			shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix());
			Wait.until(() -> ShadowLog.getLogsForTag("LJW").stream().anyMatch(l -> l.msg.equals("getErrorCode()=1")));
			assertEquals("杭州市", where(app));
		} finally {
			LocationManagerProxy.setGeocoder(null);
		}
	}

	private static Location fix() {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(30.27);
		l.setLongitude(120.15);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static String where(Application app) {
		return app.getSharedPreferences("lawyer", 0).getString("where", null);
	}

	private static int receivers(Application app) {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof NetBrodcast || w.getBroadcastReceiver() instanceof MyPhoneStateBroadcast) {
				n++;
			}
		}
		return n;
	}

	private static View page(WelcomeActivity welcome, int i) {
		Fragment f = welcome.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.welcome_viewpager + ":" + i);
		return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.wel_iv);
	}
}
