/*
 * Records, per key, whether an ad was ever opened, in one shared preference file. For a key with
 * no stored time, the first call stores the current time and returns true. Later calls return
 * false. An empty key falls back to the file name as the key.
 */
package com.ralbetec.android.game.adapter.ad;

import android.text.TextUtils;

import com.ralbetec.android.base.util.SpUtil;

/**
 * 描述:广告Sp帮助类
 */
public class AdSpHelper {
    private static final String SP_NAME = "bbframework_ad_first_open_spfile";

    public static boolean isFirstOpen(String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            adKey = SP_NAME;
        }
        long lastOpeningRewardVideoTime = SpUtil.getInstance(SP_NAME)
                .get(adKey, 0L);
        if (lastOpeningRewardVideoTime == 0) {
            SpUtil.getInstance(SP_NAME)
                    .set(adKey, System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }
}
