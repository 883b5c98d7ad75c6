/*
 * Runs a login task against a server address where nothing listens and expects the no-network text
 * with a false flag.
 */
package com.evromex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evromex.Wait;
import com.evromex.lawyer.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task reports R.string.nonet when nothing answers at the set server address. */
@RunWith(RobolectricTestRunner.class)
public class NoNetTest {

	@Test
	public void loginWithNoServerReportsNoNet() throws Exception {
		int port;
		// Port 0 takes a free port. The socket closes when the block ends, so nothing listens
		// there afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("lawyer.server", "http://127.0.0.1:" + port + "/youlv");
		Context context = RuntimeEnvironment.getApplication();
		final String[] got = new String[1];
		// Starts true so that assertFalse proves the callback set it false. One-element arrays let
		// the callback write results.
		final boolean[] ok = {true};
		new LoadingTask(context, new LoadingTask.LoadingCallBack() {
			@Override
			public void loadingCallBack(String msg, String phone, String password, boolean b) {
				got[0] = msg;
				ok[0] = b;
			}
		}).Loading("13800000000", "secret");
		Wait.until(() -> got[0] != null);
		assertEquals(context.getString(R.string.nonet), got[0]);
		assertFalse(ok[0]);
	}
}
