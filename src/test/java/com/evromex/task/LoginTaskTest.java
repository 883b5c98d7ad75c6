package com.evromex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evromex.Wait;
import com.evromex.tool.ShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youlv.LawyerServer;

/** LoadingTask against the server stand-in: a registered phone logs in, a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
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

	private Object[] login(String phone, String password) {
		final Object[] got = new Object[2];
		Context context = RuntimeEnvironment.getApplication();
		new LoadingTask(context, new LoadingTask.LoadingCallBack() {
			@Override
			public void loadingCallBack(String msg, String p, String pw, boolean b) {
				got[0] = msg;
				got[1] = b;
			}
		}).Loading(phone, password);
		Wait.until(() -> got[1] != null);
		return got;
	}

	@Test
	public void registeredPhoneLogsInAndWrongPasswordIsRefused() {
		Object[] ok = login("13800000001", "123456");
		assertTrue((Boolean) ok[1]);
		ShareData sd = new ShareData(RuntimeEnvironment.getApplication());
		assertFalse(sd.getIsVisitor());
		assertEquals("张三", sd.getUserName());

		Object[] refused = login("13800000001", "654321");
		assertFalse((Boolean) refused[1]);
		assertEquals("密码错误", refused[0]);
	}
}
