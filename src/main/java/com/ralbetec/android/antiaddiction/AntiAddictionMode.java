/*
 * String constants naming the kinds of anti-addiction check, grouped by the Type annotation for
 * use on String parameters across the callbacks.
 */
package com.ralbetec.android.antiaddiction;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AntiAddictionMode {
    public final static String ANTI_ADDICTION_PERIOD_CHECK_TYPE = "ANTI_ADDICTION_PERIOD_CHECK_TYPE";
    public final static String ANTI_ADDICTION_LEFT_TIME_TYPE = "ANTI_ADDICTION_LEFT_TIME_TYPE";
    public final static String ANTI_ADDICTION_NIGHT_SLEEP_TYPE = "ANTI_ADDICTION_NIGHT_SLEEP_TYPE";
    public final static String ANTI_ADDICTION_AD_TYPE = "ANTI_ADDICTION_AD_TYPE";
    public final static String ANTI_ADDICTION_SETTING_TYPE = "ANTI_ADDICTION_SETTING_TYPE";
    public final static String ANTI_ADDICTION_OTHER_TYPE = "ANTI_ADDICTION_OTHER_TYPE";

    /**
     * With SOURCE retention the annotation exists only for compile-time lint checks, so any String
     * still compiles and passes at runtime.
     */
    @StringDef({ANTI_ADDICTION_PERIOD_CHECK_TYPE, ANTI_ADDICTION_LEFT_TIME_TYPE, ANTI_ADDICTION_NIGHT_SLEEP_TYPE,
            ANTI_ADDICTION_AD_TYPE, ANTI_ADDICTION_SETTING_TYPE, ANTI_ADDICTION_OTHER_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }



}
