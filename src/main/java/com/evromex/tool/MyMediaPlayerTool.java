/*
 * One shared instance records voice clips and plays audio. startRecord creates an AMR file named
 * by timestamp and starts a MediaRecorder; finishRecord stops the recorder and publishes that
 * file's path through getPath. playRecord replaces any current player and plays the given source.
 * Whether playback completes or fails, it releases the player and calls the FinishPlayCallBack.
 */
package com.evromex.tool;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.evromex.layer.util.Utils;

import java.io.File;

/**
 * 名称：MyMediaPlayerTool
 * 类型：class
 * Records chat voice (AMR) into Utils.VOICEPATH and plays a voice file, telling FinishPlayCallBack
 * when it ends.
 */
public class MyMediaPlayerTool {
	private static MyMediaPlayerTool myMediaPlayerTool = null;
	private MediaRecorder recorder;
	private MediaPlayer player;
	private String recordPath;
	private String path;
	private FinishPlayCallBack finishPlayCallBack;

	private MyMediaPlayerTool() {
	}

	/**
	 * Double-checked creation of the single instance; the context argument is not used.
	 */
	public static MyMediaPlayerTool getInstence(Context context) {
		if (myMediaPlayerTool == null) {
			synchronized (MyMediaPlayerTool.class) {
				if (myMediaPlayerTool == null) {
					myMediaPlayerTool = new MyMediaPlayerTool();
				}
			}
		}
		return myMediaPlayerTool;
	}

	public void setFinishPlay(FinishPlayCallBack finishPlayCallBack) {
		this.finishPlayCallBack = finishPlayCallBack;
	}

	// 开始录音
	public void startRecord() {
		File dir = new File(Utils.VOICEPATH);
		dir.mkdirs();
		// A millisecond timestamp gives each recording its own file.
		recordPath = new File(dir, System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.d("LJW", "录音失败" + e.toString());
			// After a failed start the recorder is released and cleared, so finishRecord skips
			// stopping it.
			recorder.release();
			recorder = null;
		}
	}

	// 结束录音，getPath 返回这段录音
	public void finishRecord() {
		if (recorder != null) {
			try {
				// stop throws when almost nothing was recorded; catching it lets release still
				// run.
				recorder.stop();
			} catch (RuntimeException e) {
				Log.d("LJW", "录音过短" + e.toString());
			}
			recorder.release();
			recorder = null;
		}
		// recordPath is published whether or not the recorder actually ran.
		path = recordPath;
	}

	public String getPath() {
		return path;
	}

	// 播放语音，结束时回调
	public void playRecord(String url) {
		if (player != null) {
			// Only one playback at a time: the previous player is released without its completion
			// callback firing.
			player.release();
		}
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// Clears the field only if no newer player has replaced this one in the meantime.
				if (player == mp) {
					player = null;
				}
				finishPlay();
			}
		});
		try {
			player.setDataSource(url);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.d("LJW", "播放失败" + e.toString());
			player.release();
			player = null;
			// Failure also reports the end, so callers can reset their play state either way.
			finishPlay();
		}
	}

	private void finishPlay() {
		if (finishPlayCallBack != null) {
			finishPlayCallBack.finishPlayCallBack();
		}
	}

	/**
	 * 名称：FinishPlayCallBack
	 * 类型：interface
	 */
	public interface FinishPlayCallBack {
		public void finishPlayCallBack();
	}
}
