/*
 * Receives interstitial ad events: loaded, failed with a message, shown, clicked, prepared and
 * closed.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 插屏广告回调
 */
public interface AdInsertListener {

    void onLoaded();

    void onFail(String msg);

    void onShow();

    void onClick();

    void onPrepared();

    void onClose();
}
