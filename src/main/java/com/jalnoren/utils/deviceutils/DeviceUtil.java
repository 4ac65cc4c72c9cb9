package com.jalnoren.utils.deviceutils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts, once the app's device info is set up in this process.
 */
public class DeviceUtil {

    private static boolean running;

    /** Sets up the device info of this process. */
    public static void init() {
        running = true;
    }

    /** The device info is set up: the app is running in this process. */
    public static boolean isRunning() {
        return running;
    }

    /** Hides the system bars again whenever they come back. */
    public static boolean shouldUseImmersive() {
        return true;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
