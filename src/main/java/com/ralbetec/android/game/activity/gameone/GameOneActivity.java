/*
 * Runs the shared game activity in process "game1", reports its own runtime class name, and sends
 * parent checks to ParentCheckOneActivity.
 */
package com.ralbetec.android.game.activity.gameone;

import com.ralbetec.android.game.activity.BaseGameActivity;

public class GameOneActivity extends BaseGameActivity {

    @Override
    protected String processName() {
        return "game1";
    }

    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected Class getParentCheckContainerActivity() {
        return ParentCheckOneActivity.class;
    }
}
