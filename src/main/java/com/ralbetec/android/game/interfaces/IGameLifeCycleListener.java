/*
 * Lifecycle hooks; the start and stop hooks also receive the top activity package name.
 */
package com.ralbetec.android.game.interfaces;

public interface IGameLifeCycleListener {
    void onStart(String topActivityPkg);

    void onResume();

    void onPause();

    void onStop(String topActivityPkg);

    void onCreate();
}
