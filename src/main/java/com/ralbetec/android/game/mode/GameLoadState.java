/*
 * Integer codes for load progress events: loaded, failed with retry, and ad events.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 加载的状态
 */
public class GameLoadState {

    //加载完成
    public static final int LOADED = 1;
    //加载出现了异常，会重试直到重试次数为0
    //异常有:服务连接异常,本地包异常需要重新下载，网络问题
    public static final int LOAD_FAILED = 2;
    /**
     * Codes 3 to 6 report ad display steps rather than the outcome of loading the game.
     */
    public static final int SHOW_AD = 3;
    public static final int HIDE_AD = 4;
    public static final int DISABLE_RESERVED_AD= 5;
    public static final int COMPLETE_LAUNCH_AD = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
