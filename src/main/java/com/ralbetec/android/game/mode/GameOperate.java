/*
 * Integer codes 1 to 14 for operations requested around a game, such as loading, feedback,
 * restart, reporting, anti-addiction checks and offline package handling.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 操作的模式
 */
public class GameOperate {

    public static final int LOAD_GAME = 1;
    public static final int FEED_BACK = 2;
    public static final int RESTART = 3;
    public static final int UPDATE_GAME_BEAN = 4;
    public static final int REPORT = 5;
    public static final int OPEN_GAME = 6;
    public static final int UMENG_REPORT = 7;
    public static final int REPORT_GAME_ERROR = 8;
    public static final int ANTI_ADDICTION = 9;
    /**
     * Codes 10 to 12 cover the offline package: checking for it, downloading it and checking for
     * an offline update.
     */
    public static final int ACTION_DOWNLOAD_OFFLINE_CHECK = 10;
    public static final int ACTION_DOWNLOAD_OFFLINE = 11;
    public static final int ACTION_OFFLINE_UPDATE_CHECK = 12;
    public static final int COLLECT = 13;
    public static final int FORBIDDEN = 14;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
