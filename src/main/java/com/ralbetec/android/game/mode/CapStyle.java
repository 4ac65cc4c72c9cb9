/*
 * Integer codes for the ban dialog's background: fully transparent, gray half-transparent or white
 * half-transparent.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 游戏被神经猫封禁弹窗的样式
 */
public class CapStyle {

    public static final int TRASPARENT = 1;

    public static final int GRAY_HALF_TRANSPARENT = 2;

    public static final int WHITE_HALF_TRANSPARENT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
