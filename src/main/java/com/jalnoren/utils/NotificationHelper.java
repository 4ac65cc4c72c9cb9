/*
 * Posts a single status-bar notification whose tap sends a broadcast to NoticeReceiver.
 * showNotification stores the target url in the static pendingUrl, registers the channel, then
 * builds and posts the notification. The broadcast intent carries no extras, so the url is kept
 * only in pendingUrl.
 */
package com.jalnoren.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalnoren.app.App;
import com.jalnoren.receiver.NoticeReceiver;

public class NotificationHelper {

    private static final String channelId = "0"; // 通知渠道ID
    private static final String channelName = "新消息通知"; // 通知渠道名称

    /**
     * Returns null when context is null or the platform is below Android O, where channels do not
     * exist. Otherwise it returns the channel it registered under id "0".
     */
    public static NotificationChannel createNotificationChannel(Context context) {
        if (context == null) {
            return null;
        }

        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            // 设置是否在通知显示时点亮LED灯（默认不显示）
            channel.enableLights(false);

            // 设置是否在通知显示时启用震动
            channel.enableVibration(true);

            // 设置是否绕过请勿打扰模式（默认不启用）
            channel.setBypassDnd(false);

            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }

    /**
     * Holds the url passed to the latest showNotification call; each call overwrites it, so only
     * the most recent notification's url is kept.
     */
    public static String pendingUrl;


    /**
     * 显示一个通知
     */
    public static void showNotification(String title, String text, String url) {
        pendingUrl = url;
        NotificationManager notificationManager = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个通知实例
        createNotificationChannel(App.get());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.get().curActivity, channelId);
        builder.setContentTitle(title)
                .setContentText(text)
                .setContentIntent(createNoticePendingIntent())
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)            //点击后自动消失
                .setOngoing(false)              //设置为true，表示它为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_ALL)// 设置使用系统默认的声音、闪光等特性
                .setSmallIcon(ThreadUtil.getResourceId("mipmap", "icon"));

        // The fixed id 1 makes each new notification replace the one still shown.
        notificationManager.notify(1, builder.build());
    }

    private static PendingIntent createNoticePendingIntent() {
        Intent intent = new Intent(App.get(), NoticeReceiver.class);
        // The same request code and intent on every call return the same PendingIntent;
        // FLAG_IMMUTABLE marks it as not changeable by whoever fires it.
        return PendingIntent.getBroadcast(App.get(), 1, intent, PendingIntent.FLAG_IMMUTABLE);

    }
}
