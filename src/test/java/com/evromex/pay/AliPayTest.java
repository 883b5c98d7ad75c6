/*
 * Pays with nothing paid and expects only the failure callback, run on the main thread.
 */
package com.evromex.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.evromex.Wait;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the billing stand-in unpaid, AliPay reports failure on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class AliPayTest {

	@Test
	public void unpaidReportsPayFalse() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicReference<String> got = new AtomicReference<>();
		AliPay aliPay = new AliPay(activity);
		aliPay.setPayResultCallBack(new AliPay.PayResultCallBack() {
			public void paySuccessCallBack() {
				got.set("success");
			}

			public void payingCallBack() {
				got.set("paying");
			}

			public void payFalseCallBack() {
				// The label differs off the main looper, so the assertion also checks the thread.
				got.set(Looper.myLooper() == Looper.getMainLooper() ? "false" : "false off the UI thread");
			}
		});
		// PayTask answers the unpaid status 6001 unless a test has set another.
		aliPay.pay("文书", "文书代写", "http://127.0.0.1:8081/youlv/alipay", "W20160101", "200.0");
		Wait.until(() -> got.get() != null);
		assertEquals("false", got.get());
	}
}
