/*
 * Runs the shared game activity in process "game5", reports its own runtime class name, and sends
 * parent checks to ParentCheckFiveActivity.
 */
package com.ralbetec.android.game.activity.gamefive;

import com.ralbetec.android.game.activity.BaseGameActivity;

public class GameFiveActivity extends BaseGameActivity {

    @Override
    protected String processName() {
        return "game5";
    }

    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected Class getParentCheckContainerActivity() {
        return ParentCheckFiveActivity.class;
    }
}
