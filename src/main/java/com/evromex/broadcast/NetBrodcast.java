/*
 * Turns each broadcast it receives into one boolean for the callback given at construction. That
 * boolean is true only when an active network exists and reports itself connected. The callback is
 * called on every receive, whether or not the state changed.
 */
package com.evromex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 名称：NetBrodcast
 * 类型：class
 * Registered for CONNECTIVITY_ACTION; tells its netBroCallBack whether the network is up.
 */
public class NetBrodcast extends BroadcastReceiver {
	netBroCallBack callBack;

	public NetBrodcast(netBroCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null; the short-circuit maps that
		// to false instead of dereferencing it.
		callBack.getNetStatu(info != null && info.isConnected());
	}

	/**
	 * 名称：netBroCallBack
	 * 类型：interface
	 */
	public interface netBroCallBack {
		/**
		 * Receives true when connected and false otherwise.
		 */
		public void getNetStatu(boolean netstatue);
	}
}
