/*
 * Callback run with the Activity on which a back button click is handled.
 */
package com.ralbetec.android.game.interfaces;

import android.app.Activity;

public interface IBackBtnClickListener {
    void onClick(Activity activity);
}
