/*
 * Subclass of GameOneActivity that keeps process "game1" and reports its own class name,
 * inheriting ParentCheckOneActivity.
 */
package com.ralbetec.android.game.activity.gameone;

public class GameOnePortActivity extends GameOneActivity {
    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected String processName() {
        return "game1";
    }
}
