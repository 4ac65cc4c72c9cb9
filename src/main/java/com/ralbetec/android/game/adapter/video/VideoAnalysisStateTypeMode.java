/*
 * Holds the two state strings PLAY and STOP, plus an empty Mode annotation kept only in source.
 */
package com.ralbetec.android.game.adapter.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoAnalysisStateTypeMode {

    public static final String PLAY = "PLAY";
    public static final String STOP = "STOP";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
