/*
 * Integer codes for how a game package is chosen at load time: prefer the local package, update
 * first, force an update, or use the stored local or offline package without a remote version
 * check.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 加载的策略种类
 */
public class GameStrategyMode {

    //优先加载本地包
    public static final int OPEN_PERSIST_FIRST = 1;
    //优先更新为main
    public static final int UPDATE_FIRST = 2;
    //强制更新 不允许使用预存包.必须更新到最新包（只有每次打开时会检查远程服务器，其他时间更新均不使用）
    public static final int FORCE_UPDATE = 3;
    //更新但不检查远程版本,打开本地预存包 (检查本地预存包的版本,有就会更新,没有就不会更新. 4和5是在云游戏预加载模式下的)
    public static final int UPDATE_NO_CHECK_REMOTE = 4;
    //更新但不检查远程版本, 解压本地离线预存包, 进行游戏加载
    public static final int OFFLINE_DOWNLOAD_ZIP_CHECK = 5;

    /**
     * Codes 4 and 5 skip the remote version check; 3 checks the remote server only when the game
     * is opened.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
