/*
 * Relays anti-addiction timer events to client processes. Each callback maps to a message code
 * from ProcessConstants. That message goes to every non-null Messenger in ProcessInfoManager's
 * map, with the anti-addiction type attached when it is non-empty.
 */
package com.ralbetec.android.game;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManagerCallback;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;

public class AntiAddictionTimeManagerCallback implements IAntiAddictionTimeManagerCallback {

    @Override
    public void showAntiAddictionCheck(String antiAdditionType) {
        sendMsgToClient(ProcessConstants.ANTI_ADDICTION_CHECK, antiAdditionType);
    }

    @Override
    public void antiAdditionCheckSleepPass(String antiAdditionType) {
        sendMsgToClient(ProcessConstants.ANTI_ADDICTION_CHECK_SLEEP_PASS, antiAdditionType);
    }

    @Override
    public void antiAdditionPlayTimeSettingChanged() {
        // The empty string means no Bundle is attached, so clients receive only the message code
        // for this event.
        sendMsgToClient(ProcessConstants.ANTI_ADDICTION_TIME_SETTING_CHANGED, "");
    }

    /**
     * Sends one message per registered Messenger; a failure on one client does not stop delivery
     * to the rest.
     */
    private void sendMsgToClient(int type, String antiAdditionType) {
        for (Messenger messenger : ProcessInfoManager.getDefault().getMessengerMap().values()) {
            if (messenger != null) {
                // A fresh Message is obtained for each Messenger because a Message handed to send
                // must not be reused for another target.
                Message msg = Message.obtain(null, type);
                if (!TextUtils.isEmpty(antiAdditionType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("anti_addiction_type", antiAdditionType);
                    msg.setData(bundle);
                }
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
