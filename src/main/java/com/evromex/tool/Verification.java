package com.evromex.tool;

import android.content.Context;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyer.R;

import java.security.SecureRandom;

/**
 * 名称：Verification
 * 类型：class
 * The "get code" button. It works only for an 11-digit phone; a tap makes a 6-digit code on the
 * device, texts it to that phone, hands it to GetTokenCallBack and counts down 60 s.
 */
public class Verification {
	private Context context;
	private TextView getCode;
	private String phone = "";
	private boolean isChange;
	private boolean isCounting = false;
	private GetTokenCallBack getTokenCallBack;

	public Verification(Context context, TextView getCode) {
		this.context = context;
		this.getCode = getCode;
		getCode.setText("获取验证码");
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
	}

	public void setTokenCallBack(GetTokenCallBack getTokenCallBack) {
		this.getTokenCallBack = getTokenCallBack;
	}

	/**
	 * isChange: false for a new user, true to reset a password.
	 */
	public void show(String phone, boolean isChange) {
		this.phone = phone;
		this.isChange = isChange;
		if (!isCounting) {
			setEnabled(phone.matches("\\d{11}"));
		}
	}

	private void setEnabled(boolean enabled) {
		getCode.setEnabled(enabled);
		getCode.setTextColor(context.getResources().getColor(
				enabled ? R.color.assistcolor : R.color.nine));
	}

	private void sendCode() {
		if (isCounting || !phone.matches("\\d{11}")) {
			return;
		}
		String code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
		String text = (isChange ? "您正在找回密码，验证码：" : "您正在注册，验证码：") + code;
		try {
			SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
		} catch (Exception e) {
			MyPopUpBox.showMyBottomToast(context, "验证码发送失败", Toast.LENGTH_SHORT);
			return;
		}
		if (getTokenCallBack != null) {
			getTokenCallBack.getTokenCallBack(code);
		}
		isCounting = true;
		setEnabled(false);
		new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getCode.setText(millisUntilFinished / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				isCounting = false;
				getCode.setText("获取验证码");
				setEnabled(phone.matches("\\d{11}"));
			}
		}.start();
	}

	/**
	 * 名称：GetTokenCallBack
	 * 类型：interface
	 */
	public interface GetTokenCallBack {
		public void getTokenCallBack(String token);
	}
}
