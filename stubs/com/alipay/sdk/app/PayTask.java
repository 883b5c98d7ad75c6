package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in, not the Alipay SDK: a billing service that takes no money. pay answers unpaid,
 * "resultStatus={6001};memo={用户中途取消};result={}" (the user left the payment), unless a test
 * has set another answer with
 *
 *   PayTask.setTestResultStatus(String resultStatus)
 *
 * (for tests only: "9000" paid, "8000" being confirmed, "4000" failed; null is unpaid again). Even
 * when it answers paid it tells no server anything: the payment notify to the app's server is the
 * payment service's job. pay blocks, so it is called off the main thread.
 */
public class PayTask {
	private static String testResultStatus;

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus pay answers from now on (null: unpaid). */
	public static synchronized void setTestResultStatus(String resultStatus) {
		testResultStatus = resultStatus;
	}

	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			status = testResultStatus != null ? testResultStatus : "6001";
		}
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
