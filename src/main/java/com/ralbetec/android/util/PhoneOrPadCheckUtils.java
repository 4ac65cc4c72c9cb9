package com.ralbetec.android.util;

import android.content.res.Configuration;

import com.ralbetec.android.base.BBModuleManager;

/** Whether the device is a pad: a large or extra-large screen. */
public final class PhoneOrPadCheckUtils {

    private PhoneOrPadCheckUtils() {
    }

    public static boolean isPad() {
        int size = BBModuleManager.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
