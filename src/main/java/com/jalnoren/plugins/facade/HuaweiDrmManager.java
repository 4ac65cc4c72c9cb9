package com.jalnoren.plugins.facade;

import android.app.Activity;

import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * The vendor DRM licence check of the builds that ask for it. The vendor's DRM service is not part
 * of this app, so the check always refuses, and the game screen closes.
 */
public class HuaweiDrmManager {

    public static void initHuaweiDrm() {
        LogUtil.e("HuaweiDrm", "licence check refused: no DRM service");
        Activity activity = AppContextHolder.getTopActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
