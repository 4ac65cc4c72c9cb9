package com.jalnoren.managers;

import com.jalnoren.utils.LocalStorage;

/**
 * Whether the user agreed to the privacy agreement (stored as LocalStorage "privacy_agreement").
 */
public class PrivacyManager {

    private static boolean agreed;

    public static void init() {
        refresh();
    }

    public static void refresh() {
        agreed = LocalStorage.getBoolean("privacy_agreement", false);
    }

    public static void setAgreed(boolean value) {
        agreed = value;
    }
}
