/*
 * Base class for receivers of game status. register stores the object in EngineHelper.
 * EngineHelper.gameStatus then calls onGameStatus, which maps codes 1, 2 and 3 to the three
 * abstract callbacks.
 */
package com.ralbetec.jalnoren.engine.template;

import com.ralbetec.jalnoren.engine.EngineHelper;

/**
 * 游戏进程里的游戏状态接收者：register 后，游戏脚本经 EngineHelper.gameStatus 报告的开始、完成与退出交给它
 */
public abstract class SimpleGameStatusHandler {

    protected abstract void exit();

    public abstract void gameStart();

    public abstract void gameCompleted();

    /**
     * @param gameConfig 正在运行的游戏的启动配置
     */
    public void register(String gameConfig) {
        // Replaces any handler already registered.
        EngineHelper.register(this, gameConfig);
    }

    /**
     * Has no effect if another handler registered after this one.
     */
    public void unRegister() {
        EngineHelper.unregister(this);
    }

    /**
     * 游戏脚本报告的状态
     */
    public final void onGameStatus(int status) {
        // Codes other than the three constants are ignored.
        switch (status) {
            case EngineHelper.STATUS_START:
                gameStart();
                break;
            case EngineHelper.STATUS_COMPLETED:
                gameCompleted();
                break;
            case EngineHelper.STATUS_EXIT:
                exit();
                break;
            default:
                break;
        }
    }
}
