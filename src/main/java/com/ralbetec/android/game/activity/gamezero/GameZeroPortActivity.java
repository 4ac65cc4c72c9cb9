/*
 * A GameZeroActivity variant that keeps the "game0" process and parent-check container and reports
 * its own class name.
 */
package com.ralbetec.android.game.activity.gamezero;

public class GameZeroPortActivity extends GameZeroActivity {
    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected String processName() {
        return "game0";
    }
}
