package com.ralbetec.android.networkchange.mode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a netWorkStateChangeCallback method: the new states (0 none, 1 Wi-Fi, 2 mobile) it is to be
 * called for.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetWorkMonitor {
    int[] monitorFilter() default {0, 1, 2};
}
