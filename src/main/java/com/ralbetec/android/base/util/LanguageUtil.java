package com.ralbetec.android.base.util;

import java.util.Locale;

/** The app's language: the device's. */
public class LanguageUtil {

    /** The device language code, such as "zh" or "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The app language as a tag, such as "zh-CN". */
    public static String getAppLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The value of the Accept-Language header the app's requests carry. */
    public static String getAcceptAppLanguage() {
        return getAppLanguage();
    }
}
