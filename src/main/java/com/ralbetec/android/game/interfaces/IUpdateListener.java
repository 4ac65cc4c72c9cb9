/*
 * Reports update progress and the outcome, including whether the update is forced.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface IUpdateListener {
    void result(boolean isUpdate, int errorCode, String errorMsg, SimpleGameBean updateGameBean, boolean isForce);

    void onProgress(int progress);
}
