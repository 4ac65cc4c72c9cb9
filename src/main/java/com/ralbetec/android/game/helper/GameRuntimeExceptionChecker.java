/*
 * Looks for known WebGL failures in game error text and asks the host's notify handler to show a
 * notice, at most once per checker instance. markGameLoaded stores a flag in the "ProcessGameSP"
 * preferences, and checkGameException acts only after that flag is true. Nothing here clears the
 * flag, so a value stored earlier still enables the check. Both methods do nothing without a
 * notify handler from BBGame.
 */
package com.ralbetec.android.game.helper;

import android.app.Activity;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.INotifyEventListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;

/**
 * 游戏运行异常检测
 */
public class GameRuntimeExceptionChecker {

    /**
     * 游戏是否loaded
     */
    private static final String SP_GAME_LOADED = "sp_game_loaded";
    /**
     * Set before the handler is called, so one instance notifies at most once. build always
     * returns a fresh instance with this flag false.
     */
    private boolean isShowNotification;

    private GameRuntimeExceptionChecker() {

    }

    public static GameRuntimeExceptionChecker build() {
        return new GameRuntimeExceptionChecker();
    }

    public void markGameLoaded() {
        INotifyHandleListener notifyHandleListener = BBGame.getInstance().getNotifyHandleListener();
        // Without a handler nothing is stored, so later checks also stay silent.
        if (notifyHandleListener == null) return;

        SpUtil.getInstance("ProcessGameSP").set(SP_GAME_LOADED, true);
    }

    public void checkGameException(SimpleGameBean simpleGameBean, Activity mActivity, String error) {
        if (simpleGameBean == null) return;
        if (mActivity == null) return;
        if (mActivity.isFinishing()) return;
        if (error == null)
            return;
        INotifyHandleListener notifyHandleListener = BBGame.getInstance().getNotifyHandleListener();
        if (notifyHandleListener == null) return;

        //如果已经显示弹窗
        if (isShowNotification) return;
        //如果游戏未loaded
        if (!SpUtil.getInstance("ProcessGameSP").get(SP_GAME_LOADED, false)) return;

        // Matching is by substring of the message. Only these three texts, in any surrounding
        // message, trigger the notice.
        boolean shouldNotify = error.contains("Cannot read properties of null (reading 'getParameter')")
                || error.contains("Cannot read property 'getParameter' of null")
                || error.contains("Failed to execute 'shaderSource' on 'WebGLRenderingContext': parameter 1 is not of type 'WebGLShader'");

        if (!shouldNotify) return;
        isShowNotification = true;
        // The listener's body is empty, so completion of the notice is not tracked.
        notifyHandleListener.result(simpleGameBean, mActivity, 1, new INotifyEventListener() {
            @Override
            public void notify(boolean isFinished) {

            }
        });
    }


}
