/*
 * Ad service extension that also supplies the splash interval time for a Context.
 */
package com.ralbetec.android.game.interfaces;

import android.content.Context;

import com.ralbetec.android.game.adapter.ad.IAdService;

public interface IntervalTimeCallback extends IAdService {
    int getSplashIntervalTime(Context context);
}
