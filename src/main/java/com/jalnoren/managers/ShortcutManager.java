/*
 * Publishes one dynamic launcher shortcut with id home that opens the app's launch activity under
 * its label and icon. Calling init again replaces the set with the same shortcut.
 */
package com.jalnoren.managers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.util.Collections;

/**
 * 桌面长按菜单：发布一个回到主页的动态快捷方式
 */
public class ShortcutManager {

    public static final String SHORTCUT_HOME = "home";
    private static final ShortcutManager INSTANCE = new ShortcutManager();

    public static ShortcutManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Context context = AppContextHolder.getContext();
        // Dynamic shortcuts exist from API 25 (N_MR1), so earlier devices get none.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (manager == null || launch == null) {
            return;
        }
        // A shortcut intent must carry an action, so ACTION_MAIN is set on the launch intent.
        launch.setAction(Intent.ACTION_MAIN);
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        ShortcutInfo home = new ShortcutInfo.Builder(context, SHORTCUT_HOME)
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon))
                .setIntent(launch)
                .build();
        // setDynamicShortcuts replaces all of the app's dynamic shortcuts with this one.
        manager.setDynamicShortcuts(Collections.singletonList(home));
    }
}
