/*
 * Subclass of GameThreeActivity that keeps process "game3" and reports its own class name, while
 * inheriting ParentCheckThreeActivity.
 */
package com.ralbetec.android.game.activity.gamethree;

public class GameThreePortActivity extends GameThreeActivity {
    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected String processName() {
        return "game3";
    }
}
