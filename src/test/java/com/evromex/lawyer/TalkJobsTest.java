package com.evromex.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.evromex.App;
import com.evromex.Wait;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.layer.util.Utils;
import com.evromex.sqlit.MySQLite;
import com.evromex.tool.ShareData;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import youlv.LawyerServer;

/** Chat with a lawyer: asking, notices of new messages, clearing the chat cache. */
@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest {
	/** The assistant connLawyer gives a new consultation (the least busy one). */
	static final String LAWYER = "13900000007";
	private final File voice = new File(Utils.VOICEPATH, "cached.amr");
	private LawyerServer server;
	private String phone;

	@Before
	public void start() throws Exception {
		server = LawyerServer.start(0);
		System.setProperty("lawyer.server", server.base());
		try {
			EMChatManager.getInstance().createAccountOnServer(LAWYER, LAWYER);
		} catch (EaseMobException e) {
			assertEquals(-1015, e.getErrorCode());
		}
	}

	@After
	public void stop() {
		server.stop();
		// The voice file, then the folders the recorder made, as far as they are empty.
		for (File f = voice; f.getParentFile() != null; f = f.getParentFile()) {
			f.delete();
		}
	}

	/** Starts the app as a new visitor and waits until the chat service has logged the visitor in. */
	private MenuActivity home() {
		new ShareData(RuntimeEnvironment.getApplication()).saveFirst(false);
		MenuActivity menu = (MenuActivity) App.start();
		phone = new ShareData(menu).getPhone();
		Wait.until(() -> phone.equals(EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom()));
		return menu;
	}

	private void lawyerWrites(String text) throws Exception {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody(text));
		EMChatManager.sendFromOtherDevice(LAWYER, LAWYER, phone, m);
	}

	/** Each row of the chat list as shown: its text, and whether it is still sending or failed. */
	private static List<String> rows(TalkActivity talk) {
		ListView list = (ListView) talk.findViewById(R.id.talk_talkll);
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.talk_adapter_content);
			String shown = text.getVisibility() == View.VISIBLE ? text.getText().toString()
					: ((TextView) row.findViewById(R.id.talk_adapter_voice)).getText().toString();
			View pro = row.findViewById(R.id.adapter_pro);
			View failed = row.findViewById(R.id.adapter_nosendimg);
			out.add(shown + (pro != null && pro.getVisibility() == View.VISIBLE ? " sending" : "")
					+ (failed != null && failed.getVisibility() == View.VISIBLE ? " failed" : ""));
		}
		return out;
	}

	private static List<Notification> notices() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_msg)).getText().toString();
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
		Wait.until(() -> true);
	}

	/**
	 * Ask a lawyer in chat: the ask tab opens the chat with the lawyer connLawyer names; the user
	 * sends a text and a voice message and sees each sent, a too short recording is refused, the
	 * lawyer's reply shows, and ending the chat asks first and closes the consultation.
	 */
	@Test
	public void askALawyerInChat() throws Exception {
		MenuActivity menu = home();
		App.click(menu.findViewById(R.id.ask_bt));
		TalkActivity talk = (TalkActivity) App.next(menu);
		TextView title = (TextView) talk.findViewById(R.id.titleshow_title);
		ListView list = (ListView) talk.findViewById(R.id.talk_talkll);
		Wait.until(() -> list.getAdapter() != null);
		assertEquals("孙律师正在与您对话", title.getText().toString());

		TextView edit = (TextView) talk.findViewById(R.id.talk_edit);
		edit.setText("我想咨询离婚后的财产分割");
		App.click(talk.findViewById(R.id.talk_send_tv));
		Wait.until(() -> rows(talk).equals(Arrays.asList("我想咨询离婚后的财产分割")));

		App.click(talk.findViewById(R.id.talk_type));
		View hold = talk.findViewById(R.id.talk_talk);
		touch(hold, MotionEvent.ACTION_DOWN);
		touch(hold, MotionEvent.ACTION_UP);
		assertEquals("语音时间过短", ShadowToast.getTextOfLatestToast());
		// The length counts the clock's whole seconds: press as a second begins, let go 2.3 s later.
		long t0 = System.currentTimeMillis() / 1000 * 1000 + 1000;
		Thread.sleep(t0 - System.currentTimeMillis());
		touch(hold, MotionEvent.ACTION_DOWN);
		Thread.sleep(t0 + 2300 - System.currentTimeMillis());
		touch(hold, MotionEvent.ACTION_UP);
		Wait.until(() -> rows(talk).equals(Arrays.asList("我想咨询离婚后的财产分割", "2''")));

		lawyerWrites("您好，请问您结婚几年了？");
		Wait.until(() -> rows(talk).size() == 3);
		assertEquals("您好，请问您结婚几年了？", rows(talk).get(2));
		// The chat is in front: no notice of the reply.
		assertTrue(notices().isEmpty());

		App.click(talk.findViewById(R.id.titleshow_back));
		assertEquals("您确定结束当前会话吗？", dialogText());
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		Wait.until(talk::isFinishing);
		// outConsultAndClose closed it: the user has no open consultation left.
		assertEquals("-1", server.askToChoose(phone, 1, null).get("consultId"));

		// The lawyer gets the opening text, the text and the voice message.
		EMChatManager.getInstance().login(LAWYER, LAWYER, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// (Earlier tests' visitors may have had the same phone: this test's messages come last.)
		List<EMMessage> got = new ArrayList<EMMessage>();
		Wait.until(() -> {
			got.clear();
			got.addAll(EMChatTool.getAllTalkContent(phone));
			return !got.isEmpty() && got.get(got.size() - 1).getType() == EMMessage.Type.VOICE;
		});
		List<String> texts = new ArrayList<String>();
		for (EMMessage m : got.subList(got.size() - 3, got.size() - 1)) {
			texts.add(((TextMessageBody) m.getBody()).getMessage());
		}
		assertEquals(Arrays.asList(talk.getString(R.string.tell_lawyer), "我想咨询离婚后的财产分割"), texts);
		assertEquals(2, ((VoiceMessageBody) got.get(got.size() - 1).getBody()).getLength());
	}

	/**
	 * Notice of new messages: a reply while the user is on the home screen posts a notice that
	 * opens the chat and raises the unread count; opening the chat clears it.
	 */
	@Test
	public void noticeOfNewMessages() throws Exception {
		MenuActivity menu = home();
		TextView unread = (TextView) menu.findViewById(R.id.adk_offline);
		KeyguardManager lock = (KeyguardManager) menu.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(lock).setInRestrictedInputMode(true);
		lawyerWrites("您的材料我已看过");
		Wait.until(() -> unread.getVisibility() == View.VISIBLE);
		assertEquals("您有1条未读消息", unread.getText().toString());
		Notification n = notices().get(0);
		assertEquals("您的材料我已看过", shadowOf(n).getContentText().toString());
		// The notice lit the locked phone's screen for a while, not for good.
		PowerManager.WakeLock light = ShadowPowerManager.getLatestWakeLock();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		assertFalse(light.isHeld());
		shadowOf(lock).setInRestrictedInputMode(false);

		n.contentIntent.send();
		TalkActivity talk = (TalkActivity) App.next(menu);
		Wait.until(() -> rows(talk).contains("您的材料我已看过"));
		App.click(talk.findViewById(R.id.titleshow_back));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		Wait.until(talk::isFinishing);
		App.back(menu);
		assertEquals(View.GONE, unread.getVisibility());
	}

	/** Clear the chat cache: Me → confirm → the chat history, the chat table and the voice files are gone. */
	@Test
	public void clearTheChatCache() throws Exception {
		MenuActivity menu = home();
		lawyerWrites("请把合同发给我");
		Wait.until(() -> EMChatTool.getAllTalkContent(LAWYER).size() == 1);
		MySQLite table = new MySQLite(menu);
		table.saveTalkContent(LAWYER, phone, MySQLite.TEXT, "0", "请把合同发给我", null);
		voice.getParentFile().mkdirs();
		new FileOutputStream(voice).close();

		App.click(menu.findViewById(R.id.menu_bottom_five_ll));
		App.click(menu.findViewById(R.id.me_clearre));
		assertEquals("清除缓存将删除所有聊天记录，确定清除缓存吗?", dialogText());
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_no));
		assertTrue(voice.exists());
		assertEquals(1, EMChatTool.getAllTalkContent(LAWYER).size());

		App.click(menu.findViewById(R.id.me_clearre));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.mydiolog_yes));
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertTrue(EMChatTool.getAllTalkContent(LAWYER).isEmpty());
		assertTrue(table.getTalkContent(LAWYER, "0").isEmpty());
		assertFalse(voice.exists());
		table.close();
	}
}
