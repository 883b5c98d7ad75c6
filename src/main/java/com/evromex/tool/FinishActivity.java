package com.evromex.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：FinishActivity
 * 类型：class
 * Screens that are finished together once a step succeeds.
 */
public class FinishActivity {
	// 登录成功后关闭
	public static List<Activity> loadSuccess = new ArrayList<Activity>();
	// 注册成功后关闭
	public static List<Activity> registerSuccess = new ArrayList<Activity>();
	// 修改密码后关闭
	public static List<Activity> changepasswordSuccess = new ArrayList<Activity>();
	// 支付成功后关闭
	public static List<Activity> writePaySuccess = new ArrayList<Activity>();
}
