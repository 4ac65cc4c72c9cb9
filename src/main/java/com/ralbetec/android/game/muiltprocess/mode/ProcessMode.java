/*
 * Names for six game processes, game0 to game5; AppProcessInfo parses the numeric suffix into a
 * process id.
 */
package com.ralbetec.android.game.muiltprocess.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProcessMode {
    public static final String PROCESS_NAME0 = "game0";
    public static final String PROCESS_NAME1 = "game1";
    public static final String PROCESS_NAME2 = "game2";
    public static final String PROCESS_NAME3 = "game3";
    public static final String PROCESS_NAME4 = "game4";
    public static final String PROCESS_NAME5 = "game5";

    /**
     * Source-only marker annotation with no members, dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
