/*
 * A GameTwoActivity variant that keeps the "game2" process and parent-check container and reports
 * its own class name.
 */
package com.ralbetec.android.game.activity.gametwo;

public class GameTwoPortActivity extends GameTwoActivity {
    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected String processName() {
        return "game2";
    }
}
