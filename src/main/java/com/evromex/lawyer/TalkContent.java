package com.evromex.lawyer;

import android.graphics.Bitmap;

/**
 * 聊天窗口的的实体类
 */
public class TalkContent {
	/**
	 * 内容
	 */
	public String textContent;
	/**
	 * 时间
	 */
	public String time;
	/**
	 * 是否是文字类容
	 */
	public boolean isText=true;
	/**
	 * 是否是自己
	 */
	public boolean isMe=true;
	/**
	 * 头像
	 */
	public Bitmap icon;
	/**
	 * 语音类容
	 */
	public String voiceContent;
	/**
	 * 语音时间
	 */
	public String voiceTime;
	/**
	 * 标志律师是否已经下班
	 */
	public Boolean isLawyerOut=false;
}
