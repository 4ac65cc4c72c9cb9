/*
 * Asks the host to show a titled parent check and report the result through IParentCheckResult.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;

public interface ICommonParentCheckListener {
    void showParentCheck(String title, int checkType, IParentCheckResult iParentCheckResult);
}
