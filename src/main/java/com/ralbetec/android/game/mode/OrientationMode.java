/*
 * String values for game display orientation (portrait, landscape or auto), matching the
 * orientation field of the game list.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 游戏显示方向
 * 这字字段对应游戏列表字段里面的 file）orientation
 */
public class OrientationMode {

    public static final String PORTRAIT = "portrait";
    public static final String LANDSCAPE = "landscape";
    public static final String AUTO = "auto";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }


}
