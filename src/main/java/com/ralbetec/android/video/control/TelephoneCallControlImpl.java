/*
 * Listens to the phone's call state through TelephonyManager and passes idle, ringing and off-hook
 * states to the IVideoPlayCallback given at registration. register stores the callback before
 * subscribing. unRegister unsubscribes and then drops it, so a state change arriving after
 * unRegister reaches no one.
 */
package com.ralbetec.android.video.control;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ralbetec.android.video.interfaces.ITelephoneCallControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;

public class TelephoneCallControlImpl extends PhoneStateListener implements ITelephoneCallControl {

    private IVideoPlayCallback listener;

    @Override
    public void register(Context context, IVideoPlayCallback callback) {
        listener = callback;
        // Uses the application context for the system service lookup, not the caller's context.
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Exceptions from listen are swallowed, so registration can succeed silently with
                // no call events delivered.
                telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void unRegister(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                // LISTEN_NONE stops all callbacks for this listener.
                tm.listen(this, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {

            }
        }
        listener = null;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Other state values produce no callback; the superclass is called for every state.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (listener != null) {
                    listener.onCallIdle();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (listener != null) {
                    listener.onCallRinging();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (listener != null) {
                    listener.onCallOffHook();
                }
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
