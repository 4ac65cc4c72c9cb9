/*
 * Deprecated callback for the progress of opening a game and for its result with error details.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

@Deprecated
public interface InnerOpenGameListener {
    void result(boolean success, int errorCode, String errorMsg, SimpleGameBean gameBean);

    void onProgress(int progress);
}
