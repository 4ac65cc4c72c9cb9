/*
 * Subclass of GameFiveActivity that keeps process "game5" and reports its own class name,
 * inheriting ParentCheckFiveActivity.
 */
package com.ralbetec.android.game.activity.gamefive;

public class GameFivePortActivity extends GameFiveActivity {
    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected String processName() {
        return "game5";
    }
}
