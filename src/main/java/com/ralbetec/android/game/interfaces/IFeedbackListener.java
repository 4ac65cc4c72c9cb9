/*
 * Receives a game together with its feedback URL.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface IFeedbackListener {
    void result(SimpleGameBean game, String feedbackUrl);
}
