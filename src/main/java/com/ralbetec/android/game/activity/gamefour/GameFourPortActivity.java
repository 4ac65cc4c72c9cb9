/*
 * Subclass of GameFourActivity that keeps process "game4" and reports its own class name,
 * inheriting ParentCheckFourActivity.
 */
package com.ralbetec.android.game.activity.gamefour;

public class GameFourPortActivity extends GameFourActivity {
    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected String processName() {
        return "game4";
    }
}
