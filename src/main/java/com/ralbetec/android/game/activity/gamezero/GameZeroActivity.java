/*
 * Game-zero screen on the shared game base: it reports its runtime class name, the "game0" process
 * name, and ParentCheckZeroActivity as its parent-check container.
 */
package com.ralbetec.android.game.activity.gamezero;

import com.ralbetec.android.game.activity.BaseGameActivity;

public class GameZeroActivity extends BaseGameActivity {

    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected Class getParentCheckContainerActivity() {
        return ParentCheckZeroActivity.class;
    }

    @Override
    protected String processName() {
        return "game0";
    }
}
