/*
 * Runs the shared game activity in process "game3", reports its own runtime class name, and sends
 * parent checks to ParentCheckThreeActivity.
 */
package com.ralbetec.android.game.activity.gamethree;

import com.ralbetec.android.game.activity.BaseGameActivity;

public class GameThreeActivity extends BaseGameActivity {

    @Override
    protected String processName() {
        return "game3";
    }

    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected Class getParentCheckContainerActivity() {
        return ParentCheckThreeActivity.class;
    }
}
