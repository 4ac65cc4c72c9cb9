/*
 * Contract for the parent-center interstitial ad: checking whether it can load, loading it with an
 * AdInsertListener for events, showing it in a ViewGroup, releasing its audio, following activity
 * resume and pause, and closing it.
 */
package com.jalnoren.plugins.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Description： 家长中心插屏广告功能
 */
public interface ParentCenterInsertPlugin {

    boolean isAdParentCenterInsertCanLoad();

    void loadAdParentCenterInsert(AdInsertListener adInsertListener);

    void parentCenterInsertReleaseAudio();

    void parentCenterInsertOnResume(Activity activity);

    void parentCenterInsertOnPause(Activity activity);

    void showAdParentCenterInsert(ViewGroup view);

    void closeParentCenterInsert(Context context);
}
