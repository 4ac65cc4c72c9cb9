/*
 * Integer codes 1 to 6 for activity lifecycle callbacks; ON_START is 4, after ON_RESUME and
 * ON_PAUSE, so comparing codes does not give callback order.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 生命周期
 */
public class LifeCycle {

    public static final int ON_CREATE = 1;
    public static final int ON_RESUME = 2;
    public static final int ON_PAUSE = 3;
    public static final int ON_START = 4;
    public static final int ON_STOP = 5;
    public static final int ON_DESTROY = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
