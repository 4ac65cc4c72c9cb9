/*
 * Empty subclass of the dialog container that GameFourActivity returns as its parent-check
 * activity.
 */
package com.ralbetec.android.game.activity.gamefour;

import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity;

public class ParentCheckFourActivity extends BaseParentCheckDialogContainerActivity {
}
