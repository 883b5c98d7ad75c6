/*
 * Runs a payment through the Alipay SDK. pay builds a key="value" order string on the caller's
 * thread, then runs the blocking PayTask on a new thread. It takes resultStatus from the returned
 * text and posts one of three callbacks to the UI thread. setPayResultCallBack must be called
 * before pay, because the callback field is read when the result arrives.
 */
package com.evromex.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：由五个参数生成订单信息，在子线程中调起支付宝的支付，结果在UI线程回调：
 * "9000"支付成功，"8000"支付结果确认中，其它为支付失败。
 */
public class AliPay {
	// 商户PID和收款支付宝账号（不在代码中）
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	private Activity activity;
	private PayResultCallBack payResultCallBack;

	public AliPay(Activity activity) {
		this.activity = activity;
	}

	public void setPayResultCallBack(PayResultCallBack payResultCallBack) {
		this.payResultCallBack = payResultCallBack;
	}

	// 支付：商品名称，商品详情，服务器异步通知地址，商户订单号，金额
	public void pay(String subject, String body, String notifyUrl,
			String outTradeNo, String totalFee) {
		// Built on the calling thread, before the worker starts, so the worker only reads the
		// finished final string.
		final String orderInfo = getOrderInfo(subject, body, notifyUrl,
				outTradeNo, totalFee);

		// 支付宝的支付会阻塞，必须在子线程中调用
		new Thread(new Runnable() {
			public void run() {
				PayTask payTask = new PayTask(activity);
				// Null from getResultStatus, whether from a null result or no resultStatus part,
				// matches neither code and so ends in payFalseCallBack.
				final String resultStatus = getResultStatus(payTask.pay(orderInfo));

				// The callbacks run on the UI thread, so implementations may touch views directly.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (TextUtils.equals(resultStatus, "9000")) {
							payResultCallBack.paySuccessCallBack();
						} else if (TextUtils.equals(resultStatus, "8000")) {
							// 支付结果确认中，最终结果以服务器的异步通知为准
							payResultCallBack.payingCallBack();
						} else {
							payResultCallBack.payFalseCallBack();
						}
					}
				});
			}
		}).start();
	}

	// 生成订单信息
	private String getOrderInfo(String subject, String body, String notifyUrl,
			String outTradeNo, String totalFee) {
		// Pairs are joined with & in this fixed order, and each value is wrapped in double quotes
		// as it is given; totalFee is passed through as a string without formatting.
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + outTradeNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + totalFee + "\"";
		orderInfo += "&notify_url=\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	// 从支付结果中取出resultStatus，如 resultStatus={9000};memo={};result={...}
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		// Example: "resultStatus={9000};memo={};result={}" splits into three parts. The first
		// starts with "resultStatus={" and ends with "}", so the substring between them, "9000",
		// is returned.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}

	/**
	 * 支付结果回调，都在UI线程
	 */
	public interface PayResultCallBack {
		/**
		 * Exactly one of the three methods is called per pay call.
		 */
		void paySuccessCallBack();

		void payingCallBack();

		void payFalseCallBack();
	}
}
