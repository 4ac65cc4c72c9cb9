/*
 * Game load result codes, grouped by range: 1 and 2 mean success, 1000 to 1007 mean failures
 * inside checking, downloading, unzipping, loading or framework update, and 1100 onward mean
 * outside conditions.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 游戏加载的状态码
 */
public class GameLoadCode {
    public static final int SUCCESS = 1;
    public static final int DOWNLOAD_SUCCESS = 2;
    public static final int UNKNOW = 1000;
    public static final int CHECK_PACKAGE_FAILURE = 1001;
    public static final int STORAGE_ERROR = 1002 ;
    public static final int DOWNLOAD_FAILURE = 1003;
    public static final int UNZIP_FAILURE = 1004;
    public static final int LOAD_GAME_FAILURE = 1005;
    public static final int LOAD_GAME_TIME_OUT = 1006;
    public static final int UPDATE_GAME_FRAMEWORK_FAILURE = 1007;
    //外部环境
    public static final int SERVICE_DISCONNECT = 1100;
    public static final int UNLOAD_GAME = 1101;
    public static final int NO_NETWORK = 1102;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
