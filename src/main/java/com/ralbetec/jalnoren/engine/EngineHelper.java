/*
 * Keeps at most one status handler and its game config. It passes status codes from the game
 * scripts to that handler. SimpleGameStatusHandler.register and unRegister call register and
 * unregister here.
 */
package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.engine.template.SimpleGameStatusHandler;

/**
 * 游戏进程里正在运行的游戏：它的启动配置，以及把游戏脚本报告的状态（1 开始、2 完成、3 退出）交给登记的接收者
 */
public class EngineHelper {

    public static final int STATUS_START = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_EXIT = 3;

    /**
     * Guarded by the class lock, like gameConfig.
     */
    private static SimpleGameStatusHandler handler;
    private static String gameConfig = "";

    /**
     * A later registration silently replaces the earlier handler and config.
     */
    public static synchronized void register(SimpleGameStatusHandler statusHandler, String config) {
        handler = statusHandler;
        gameConfig = config == null ? "" : config;
    }

    public static synchronized void unregister(SimpleGameStatusHandler statusHandler) {
        // Only the handler that is registered can clear the slot, so a stale unregister does not
        // drop a newer handler.
        if (handler == statusHandler) {
            handler = null;
            gameConfig = "";
        }
    }

    /**
     * 正在运行的游戏的启动配置，没有时为空串
     */
    public static synchronized String getGameConfig() {
        return gameConfig;
    }

    public static void gameStatus(int status) {
        SimpleGameStatusHandler current;
        synchronized (EngineHelper.class) {
            current = handler;
        }
        // The handler is called outside the lock, so it may register or unregister without
        // blocking. A status with no handler is dropped.
        if (current != null) {
            current.onGameStatus(status);
        }
    }
}
