/*
 * String constants naming the supported analytics systems. The source-retained StringDef Mode
 * annotation lets lint limit an annotated String to these three values.
 */
package com.ralbetec.android.game.adapter.analysis;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnalysisSystemTypeMode {
    public static final String TJ = "TJ";
    public static final String GIO = "GIO";
    public static final String UMENG = "UMENG";

    @StringDef({TJ,GIO,UMENG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode{}
}
