/*
 * Game-two screen on the shared game base: it reports its runtime class name, the "game2" process
 * name, and ParentCheckTwoActivity as its parent-check container.
 */
package com.ralbetec.android.game.activity.gametwo;

import com.ralbetec.android.game.activity.BaseGameActivity;

public class GameTwoActivity extends BaseGameActivity {
    @Override
    protected String getActivityName() {
        return getClass().getName();
    }

    @Override
    protected Class getParentCheckContainerActivity() {
        return ParentCheckTwoActivity.class;
    }

    @Override
    protected String processName() {
        return "game2";
    }
}
