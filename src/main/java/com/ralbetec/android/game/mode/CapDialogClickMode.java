/*
 * Integer codes 1 to 7 for the button the user pressed in the game's ban dialog, from feedback and
 * restart to download, collect and forbidden.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 游戏被神经猫封禁弹窗的点击模式
 */
public class CapDialogClickMode {

    public static final int CLICK_FEEDBACK = 1;
    public static final int CLICK_RESTART = 2;
    public static final int CLICK_CANCEL = 3;
    public static final int CLICK_ANTI_ADDICTION = 4;
    public static final int CLICK_DOWNLOAD = 5;
    public static final int CLICK_COLLECT = 6;
    public static final int CLICK_FORBIDDEN = 7;


    /**
     * Source-only marker with no members or value list, so it vanishes from class files and checks
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
