/*
 * Empty subclass of the dialog container that GameOneActivity returns as its parent-check
 * activity.
 */
package com.ralbetec.android.game.activity.gameone;

import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity;

public class ParentCheckOneActivity extends BaseParentCheckDialogContainerActivity {
}
