package com.ralbetec.android.game.adapter.video.control;

/**
 * Describe: 游戏流程中 调用 SDK方法弹出家长验证框 需要返回结果
 *
 */

public interface IParentCheckResult {

    /**
     * Receives the parent check result. true means the check was passed.
     */
    void onResult(boolean isPassed);

}
