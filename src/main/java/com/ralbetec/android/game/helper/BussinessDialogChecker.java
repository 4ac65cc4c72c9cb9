/*
 * Finds two fragments by tag in the activity's support fragment manager: the error screen and the
 * collection guide dialog. check reports whether either one is currently visible. reset removes
 * whichever of them exist in a single transaction.
 */
package com.ralbetec.android.game.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.game.activity.BaseGameActivity;

/**
 * Dialog阻塞判断
 */
public class BussinessDialogChecker {


    /**
     * 判断错误页面或引导收藏弹窗是否正在显示
     *
     * @param activity
     * @return true : 表示其中某个弹窗正在显示
     * false : 表示都未显示
     */
    public static boolean check(BaseGameActivity activity) {
        Fragment errorFragment = activity.getSupportFragmentManager().findFragmentByTag("tag_applet_screen_error");
        // A fragment that is added but hidden, or that has no view yet, does not count, because
        // isVisible requires it to be added, shown and have a view.
        if (errorFragment != null && errorFragment.isVisible()) {
            return true;
        }
        Fragment collectionFragment = activity.getSupportFragmentManager().findFragmentByTag("CollectionGuideDialog");
        if (collectionFragment != null && collectionFragment.isVisible()) {
            return true;
        }
        return false;
    }

    public static void reset(BaseGameActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment collectionFragment = activity.getSupportFragmentManager().findFragmentByTag("CollectionGuideDialog");
        if (collectionFragment != null) {
            ft.remove(collectionFragment);
        }
        Fragment errorFragment = activity.getSupportFragmentManager().findFragmentByTag("tag_applet_screen_error");
        if (errorFragment != null) {
            ft.remove(errorFragment);
        }
        // commitAllowingStateLoss lets reset run after the activity has saved its state, where
        // commit would throw. In that case the removal can be lost on restore. If neither fragment
        // exists, an empty transaction is committed.
        ft.commitAllowingStateLoss();
    }
}
