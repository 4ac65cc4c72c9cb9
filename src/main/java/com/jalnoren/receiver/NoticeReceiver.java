/*
 * Reads the shared static NotificationHelper.pendingUrl when the broadcast arrives rather than
 * anything carried in the intent, and returns quietly when it is empty.
 */
package com.jalnoren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.utils.NotificationHelper;

/**
 * A tap on the app's notification: opens the address the latest notification carries.
 */
public class NoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = NotificationHelper.pendingUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // A receiver's context has no activity task, so NEW_TASK is needed; a failure to
            // start, such as no app handling the link, is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
