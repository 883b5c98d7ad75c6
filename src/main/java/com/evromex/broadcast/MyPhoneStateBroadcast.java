/*
 * Turns phone broadcasts into numbered call events for one static listener. An outgoing call
 * reports 0 with its dialed number. Any other action is matched against the current call state,
 * reporting 1 for ringing, 2 for off-hook and 3 for idle. The last known number is kept in the
 * static PhoneNum and passed with each event.
 */
package com.evromex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MyPhoneStateBroadcast extends BroadcastReceiver {
    public static PhoneStateCallBack phoneStateCallBack;
    /**
     * Set only by an outgoing call or by ringing, so the off-hook and idle events repeat the
     * number of the call that set it.
     */
    public static String PhoneNum;

    public static void MyPhoneStateInstance(PhoneStateCallBack phoneState) {
        phoneStateCallBack = phoneState;
    }

    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //如果是来电
            doReceivePhone(context, intent);
        } else {
            //如果是去电
            PhoneNum = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.d("LJW", "去电:"+PhoneNum);
            if(phoneStateCallBack!=null)
            phoneStateCallBack.phoneState(0,PhoneNum);
        }
    }

    public void doReceivePhone(Context context, Intent intent) {
        String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // The state comes from TelephonyManager at receive time, not from the broadcast's extras.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephony.getCallState();
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                PhoneNum = phoneNumber;
                Log.i("LJW", "[Broadcast]等待接电话=" + phoneNumber);
                if(phoneStateCallBack!=null)
                phoneStateCallBack.phoneState(1,PhoneNum);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i("LJW", "[Broadcast]通话中=" + phoneNumber);
                if(phoneStateCallBack!=null)
                phoneStateCallBack.phoneState(2,PhoneNum);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Log.i("LJW", "[Broadcast]电话挂断=" + phoneNumber);
                if(phoneStateCallBack!=null)
                phoneStateCallBack.phoneState(3,PhoneNum);
                break;
        }

    }

    /**
     * which is 0 for outgoing, 1 for ringing, 2 for off-hook and 3 for idle.
     */
    public interface PhoneStateCallBack {
        void phoneState(int which,String num);
    }
}
