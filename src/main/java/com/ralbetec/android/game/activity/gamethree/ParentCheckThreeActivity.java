/*
 * Empty subclass of the dialog container that GameThreeActivity returns as its parent-check
 * activity.
 */
package com.ralbetec.android.game.activity.gamethree;

import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity;

public class ParentCheckThreeActivity extends BaseParentCheckDialogContainerActivity {
}
