/*
 * Empty subclass that gives game zero its own parent-check container activity.
 */
package com.ralbetec.android.game.activity.gamezero;

import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity;

public class ParentCheckZeroActivity extends BaseParentCheckDialogContainerActivity {
}
