/*
 * Empty subclass of the dialog container that GameFiveActivity returns as its parent-check
 * activity.
 */
package com.ralbetec.android.game.activity.gamefive;

import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity;

public class ParentCheckFiveActivity extends BaseParentCheckDialogContainerActivity {
}
