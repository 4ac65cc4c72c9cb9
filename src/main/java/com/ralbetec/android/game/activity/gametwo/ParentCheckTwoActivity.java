/*
 * Empty subclass that gives game two its own parent-check container activity.
 */
package com.ralbetec.android.game.activity.gametwo;

import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity;

public class ParentCheckTwoActivity extends BaseParentCheckDialogContainerActivity {
}
