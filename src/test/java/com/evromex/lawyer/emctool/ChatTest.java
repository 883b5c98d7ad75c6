/*
 * Sets up a user and a lawyer account, logs the user in, then checks a text chat in both
 * directions. Accounts outlive each test's new application, so registering a name again fails with
 * the taken-name code.
 */
package com.evromex.lawyer.emctool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.evromex.Wait;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Chat through EMChatTool and EMChatListener: the user writes to the lawyer and back. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private static final String USER = "13800000001";
	private static final String LAWYER = "13900000001";
	private Activity activity;

	@Before
	public void logIn() throws Exception {
		for (String name : new String[] {USER, LAWYER}) {
			try {
				EMChatManager.getInstance().createAccountOnServer(name, name);
			} catch (EaseMobException e) {
				// -1015 is the taken-name code; any other failure fails the set-up.
				assertEquals(-1015, e.getErrorCode());
			}
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new EMChatTool().load(activity, USER, USER);
		// A new message takes the logged-in user as its sender, so this waits until the login has
		// gone through.
		Wait.until(() -> USER.equals(EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom()));
	}

	@Test
	public void sentTextReachesSuccess() {
		AtomicReference<Boolean> done = new AtomicReference<>(false);
		EMChatTool.setMessageSend(() -> done.set(true));
		EMChatTool.sendText(activity, LAWYER, "你好", USER);
		// Read straight after sending, so the last message with the lawyer is this text.
		EMMessage sent = EMChatTool.getLastTalkContent(LAWYER);
		assertEquals("你好", ((TextMessageBody) sent.getBody()).getMessage());
		Wait.until(done::get);
		// The status is set on the service thread, so it is checked only after the send callback
		// has fired.
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
	}

	@Test
	public void lawyersTextReachesTheCallback() throws Exception {
		AtomicReference<String> got = new AtomicReference<>();
		EMChatListener.setTextCallBack((from, to, body) -> got.set(from + ">" + to + ":" + body.getMessage()));
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody("您好，我是律师"));
		// The password is the account name, as created in logIn. The sender becomes LAWYER and
		// delivery runs on the service thread.
		EMChatManager.sendFromOtherDevice(LAWYER, LAWYER, USER, m);
		Wait.until(() -> got.get() != null);
		assertEquals(LAWYER + ">" + USER + ":您好，我是律师", got.get());
	}
}
