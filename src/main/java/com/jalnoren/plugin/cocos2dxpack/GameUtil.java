/*
 * Static helpers that start the game in one of two alternating pairs of activity and service,
 * chosen by whether launchCount is even or odd. openGame picks the pair, remembers its service for
 * exitGame, launches the splash activity and increments the count. startGameApplication starts the
 * service for the current count ahead of time from the main process. Pause and resume notices are
 * handed to ThreadManager as GamePauseTask and GameResumeTask.
 */
package com.jalnoren.plugin.cocos2dxpack;

import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.android.ipc.annotation.IpcMethod;
import org.aspectj.lang.JoinPoint;

import com.ralbetec.jalnoren.pc.core.once.Once;

public class GameUtil {

    public static final String TAG = "GameUtil";
    // 游戏启动进程计数（用于交替主进程/备用进程）
    public static int launchCount;
    // 游戏服务类（主或备用进程）
    private static Class gameServerClass;

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // Sends the chosen service an intent whose "GameAction" extra is "exit".
        if (null != gameServerClass) {
            Intent intent = new Intent();
            intent.setClass(App.getInstance(), gameServerClass);
            intent.putExtra("GameAction", "exit");
            App.getInstance().startService(intent);
        }

    }

    /**
     * 根据当前启动计数交替选择游戏 Activity（主 / 备用）
     */
    private static Class<?> getGameActivityClass() {
        return launchCount % 2 == 0 ? GameSplashActivity.class : GameSplashSubActivity.class;
    }

    /**
     * 获取当前游戏进程名，保证与启动的 Activity 所在进程一致
     */
    private static String getGameProcessName() {
        // 保证进程是一一对应的
        return launchCount % 2 == 0 ? App.getInstance().getPackageName() + ":world_game"
                : App.getInstance().getPackageName() + ":world_game_sub";
    }

    /**
     * 根据当前启动计数交替选择游戏 Service（主 / 备用）
     */
    private static Class<?> getGameServerClass() {
        return launchCount % 2 == 0 ? GameStartUpService.class : GameStartUpSubServer.class;
    }


    @IpcMethod
    public static void onGamePause() {
        onGamePause_aroundBody2(null);
    }

    /**
     * Hands a GamePauseTask to ThreadManager, which calls NightRestPlugin.onPause.
     */
    static final void onGamePause_aroundBody2(JoinPoint joinPoint) {
        ThreadManager.run(new GamePauseTask());
    }


    @IpcMethod
    public static void onGameResume() {
        onGameResume_aroundBody0(null);
    }

    /**
     * Hands a GameResumeTask to ThreadManager, which calls NightRestPlugin.onResume.
     */
    static final void onGameResume_aroundBody0(JoinPoint joinPoint) {
        ThreadManager.run(new GameResumeTask());
    }

    /**
     * 打开游戏
     */
    public static void openGame(final String gameConfig) {
        //防止重复点击调用
        if (Once.beenDone(2000L, "WorldOpenGame")) {
            return;
        }
        // Calls return early while Once still reports "WorldOpenGame" as done for the 2000L
        // argument. clearAndMarkDone then renews that mark before the asynchronous launch.
        Once.clearAndMarkDone("WorldOpenGame");

        //异步线程调用处理
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(gameConfig)) {
                        return;
                    }

                    LogUtil.e(TAG, "打开游戏" + gameConfig);

                    // The service and the activity are both chosen before launchCount is
                    // incremented, so they come from the same pair. For example, with a count of 0
                    // both come from the even pair and the count becomes 1, so the next
                    // startGameApplication and openGame use the odd pair.
                    gameServerClass = getGameServerClass();

                    Intent intent = new Intent();
                    intent.setClass(App.getInstance(), getGameActivityClass());
                    //设置跳转标识位，必须要设置，否则无法跳转到新界面
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("startGameConfig", gameConfig);

                    //clear
                    Once.clearDone(getGameServerClass().getName());

                    // Clearing this pair's Once mark just above lets startGameApplication start
                    // that service again when the count returns to the same parity.
                    launchCount++;
                    App.getInstance().startActivity(intent);

                    //用于自定义Activity的切换动画
                    App.getInstance().getCurrentActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动游戏服务（仅在主进程中，Once 控制避免重复）
     */
    public static void startGameApplication() {
        try {
            // Runs only in the main process with games enabled. The current service is skipped
            // while Once reports its class name as done for argument 2; otherwise it is started
            // and marked. Failures are printed.
            if (App.getInstance().isMainProcess() && AppContextHolder.isGameEnabled()) {
                Class serverClass = getGameServerClass();
                //周期内只启动一次
                if (Once.beenDone(2, serverClass.getName())) {
                    return;
                }

                LogUtil.e("===world====", "提前启动游戏进程");
                Intent intent = new Intent();
                intent.setClass(App.getInstance(), serverClass);
                App.getInstance().startService(intent);
                Once.clearAndMarkDone(serverClass.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
