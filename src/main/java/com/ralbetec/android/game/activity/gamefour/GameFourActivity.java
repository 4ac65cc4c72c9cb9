/*
 * Runs the shared game activity in process "game4", reports its own runtime class name, and sends
 * parent checks to ParentCheckFourActivity.
 */
package com.ralbetec.android.game.activity.gamefour;

import com.ralbetec.android.game.activity.BaseGameActivity;

public class GameFourActivity extends BaseGameActivity {

    @Override
    protected String processName() {
        return "game4";
    }

    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected Class getParentCheckContainerActivity() {
        return ParentCheckFourActivity.class;
    }
}
