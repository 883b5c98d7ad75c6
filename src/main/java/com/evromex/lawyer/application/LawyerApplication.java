/*
 * At process start, turns off chat auto-login, initialises the chat SDK, then registers the global
 * listener that forwards incoming messages to whichever screen holds its callbacks.
 */
package com.evromex.lawyer.application;

import android.app.Application;
import android.util.Log;

import com.evromex.lawyer.emctool.EMChatListener;
import com.evromex.lawyer.emctool.EMChatTool;

// 全局应用，初始化环信并注册全局消息监听
public class LawyerApplication extends Application {

	@Override
	public void onCreate() {

		Log.d("LJW", "application");
		// 环信的配置，仅不自动加载聊天服务器
		EMChatTool.autoLoad(false);
		// 初始化环信实例
		EMChatTool.getInstance(getApplicationContext());
		// 设置全局监听,监听是否有新消息过来
		EMChatListener.setListener();
	}

}
