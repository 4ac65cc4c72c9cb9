/*
 * Holds back the signal that a game has loaded until interception is turned off or a time limit
 * passes, then hands that signal to the stored business service and result callback. A single
 * instance owns a main-looper Handler that ticks every 100 ms and adds to delayedTime. gameLoaded
 * starts the standard loop, and interceptGame starts one of the two loops.
 * setGameLoadingIntercept, pause and resume steer the loops. Both loops share delayedTime, and
 * each release nulls the stored callbacks so that a stored pair is answered only once.
 */
package com.ralbetec.android.game.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import org.greenrobot.eventbus.EventBus;

public class GameLoadingInterceptManager {

    /**
     * Serves as the message code of the hot loop; that loop still compares delayedTime against
     * TIME_OUT_DURATION.
     */
    public static final int HOT_TIME_OUT_DURATION = 7000;

    /**
     * This is both the message code of the standard loop and the limit on delayedTime: 8000 / 100
     * gives 80 ticks, about 8 seconds.
     */
    public static final int TIME_OUT_DURATION = 8000;   // 8s超时
    /**
     * Tick period in milliseconds; each counted tick adds it to delayedTime.
     */
    private final int TIME_OUT_INTERVAL_DURATION = 100;
    /**
     * When false, gameLoaded answers at once, and a running loop may release on its next tick.
     */
    private boolean gameLoadingIntercept = false;
    private static GameLoadingInterceptManager gameLoadingInterceptManager;
    private IBaseBusinessService iBaseBusinessService;
    private InvokeResult resultCallback;
    /**
     * Milliseconds counted so far; both loops share it, and every resetIntercept call sets it back
     * to zero.
     */
    private int delayedTime = 0;
    /**
     * Taken when gameLoaded is called and passed on at release, so the service gets the load time
     * rather than the release time.
     */
    private long loadSuccessStamp;
    private Handler handler;
    private boolean isClickAd = false;
    /**
     * Set when gameLoaded starts the standard loop and cleared by each release; resume restarts
     * the loop only while this is true.
     */
    private boolean hasStartIntercept;
    /**
     * Only the standard loop reads this flag: while it is true, ticks keep rescheduling without
     * adding to delayedTime.
     */
    private boolean isPause;

    /**
     * Kept from interceptGame so the hot loop can ask whether the layout reports the game as
     * loaded.
     */
    private LayoutManager layoutManager;


    private GameLoadingInterceptManager() {
        // The handler posts to the main looper, so every tick and every release runs on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TIME_OUT_DURATION) {
                    if (!isPause) { // 处于暂停状态，不在计时，也就是说8s是有效使用时长，
                        // Example: 30 counted ticks followed by a pause leave delayedTime at 3000
                        // until resume.
                        delayedTime += TIME_OUT_INTERVAL_DURATION;
                        // Releases after 80 counted ticks, or earlier once interception is off and
                        // gameLoaded has left a callback waiting.
                        if (delayedTime >= TIME_OUT_DURATION || (!gameLoadingIntercept && isGameReady())) {
                            if (iBaseBusinessService != null) {
                                L.e("===GameLoadingInterceptManager===回调给游戏加载完成！加载完成时间戳为 " + loadSuccessStamp);
                                // Forwards the stamp from gameLoaded, then drops the reference so
                                // the service is answered once.
                                iBaseBusinessService.gameLoaded(loadSuccessStamp);
                                iBaseBusinessService = null;
                            }
                            if (resultCallback != null) {
                                resultCallback.success(null);
                                resultCallback = null;
                            }
                            // Returning without a reschedule ends the loop; the reset also removes
                            // any queued standard tick.
                            resetIntercept(TIME_OUT_DURATION);
                            hasStartIntercept = false;
                            return true;
                        }
                    }
                    // Not released yet, or paused: the next tick runs 100 ms later.
                    handler.sendEmptyMessageDelayed(TIME_OUT_DURATION, TIME_OUT_INTERVAL_DURATION);
                    return true;
                } else if (msg.what == HOT_TIME_OUT_DURATION) {
                    // The hot loop counts every tick, even while paused.
                    delayedTime += TIME_OUT_INTERVAL_DURATION;
                    // After 80 ticks, or once interception is off, the loop releases if a callback
                    // is waiting. Otherwise it posts a GameLoadEvent built with 6 if the layout
                    // reports the game loaded. If neither holds, it keeps ticking.
                    if (delayedTime >= TIME_OUT_DURATION || !gameLoadingIntercept) {
                        if (isGameReady()) {
                            if (iBaseBusinessService != null) {
                                L.e("===GameLoadingInterceptManager===回调给游戏加载完成！加载完成时间戳为 " + loadSuccessStamp);
                                iBaseBusinessService.gameLoaded(loadSuccessStamp);
                                iBaseBusinessService = null;
                            }

                            if (resultCallback != null) {
                                resultCallback.success(null);
                                resultCallback = null;
                            }
                            resetIntercept(HOT_TIME_OUT_DURATION);
                            hasStartIntercept = false;
                            return true;
                        } else if (layoutManager != null && layoutManager.isGameLoaded()) {
                            // There is no callback to answer, so the load is announced through
                            // EventBus instead.
                            EventBus.getDefault().post(new GameLoadEvent(6));
                            resetIntercept(HOT_TIME_OUT_DURATION);
                            hasStartIntercept = false;
                            return true;
                        }
                    }
                    handler.sendEmptyMessageDelayed(HOT_TIME_OUT_DURATION, TIME_OUT_INTERVAL_DURATION);
                    return true;
                }
                // Any other message code is left unhandled.
                return false;
            }
        });
    }

    /**
     * Creates the single instance lazily on the first call, using double-checked locking.
     */
    public static GameLoadingInterceptManager getInstance() {
        if (gameLoadingInterceptManager == null) {
            synchronized (GameLoadingInterceptManager.class) {
                if (gameLoadingInterceptManager == null) {
                    gameLoadingInterceptManager = new GameLoadingInterceptManager();
                }
            }
        }
        return gameLoadingInterceptManager;
    }

    /**
     * Turning interception on zeros delayedTime and removes queued ticks from both loops. Turning
     * it off leaves any running loop to release on its next tick.
     */
    public void setGameLoadingIntercept(boolean loadingIntercept) {
        L.e("===GameLoadingInterceptManager===设置拦截状态:" + loadingIntercept);
        gameLoadingIntercept = loadingIntercept;
        if (loadingIntercept) {
            resetIntercept();
        }
    }

    public boolean isGameLoadingIntercept() {
        return gameLoadingIntercept;
    }

    public void gameLoaded(IBaseBusinessService baseBusinessService,
                           InvokeResult result) {
        // The stamp is taken here whether or not the release is held back.
        loadSuccessStamp = System.currentTimeMillis();
        L.e("===GameLoadingInterceptManager===游戏告知加载完成！ 加载完成时间戳为 " + loadSuccessStamp);
        // Not intercepting: both callbacks are answered at once, the standard loop is stopped, and
        // the banner is shown if the ad service asks for it.
        if (!gameLoadingIntercept) {
            if (baseBusinessService != null) {
                L.e("===GameLoadingInterceptManager===游戏告知加载完成！不拦截，直接进入游戏");
                baseBusinessService.gameLoaded(loadSuccessStamp);
                // Clears the stored field, not the parameter, because the parameter was just
                // answered directly.
                iBaseBusinessService = null;
            }
            if (result != null) {
                result.success(null);
                resultCallback = null;
            }
            resetIntercept(TIME_OUT_DURATION);
            IAdService iAdService = BBGame.getInstance().getiAdService();
            if (iAdService != null) {
                if (BBGame.getInstance().getiAdService().isShowBannerAd()) { // 展示Banner广告
                    iAdService.showBanner("");
                }
            }
            return;
        }
        // Intercepting: both callbacks are kept for the standard loop, which answers them after at
        // most about 8 seconds of unpaused time.
        iBaseBusinessService = baseBusinessService;
        resultCallback = result;
        // 开始计时，超过8s仍未放行则直接进入游戏
        resetIntercept(TIME_OUT_DURATION);
        handler.sendEmptyMessageDelayed(TIME_OUT_DURATION, TIME_OUT_INTERVAL_DURATION);
        hasStartIntercept = true;
    }

    /**
     * Hides the banner and stores layoutManager. It then runs the hot loop when layoutManager is
     * null or isHotStart is false, and the standard loop otherwise. Queued ticks of the chosen
     * loop are removed first, so only one chain of that loop runs.
     */
    public void interceptGame(LayoutManager layoutManager, boolean isHotStart) {
        L.e("===GameLoadingInterceptManager===热启动判断是否拦截！");
        if (BBGame.getInstance().getiAdService() != null && BBGame.getInstance().getiAdService().isShowBannerAd()) {
            BBGame.getInstance().getiAdService().hideBanner("jumpTarget");
        }
        this.layoutManager = layoutManager;
        if (layoutManager == null || !isHotStart) {
            resetIntercept(HOT_TIME_OUT_DURATION);
            handler.sendEmptyMessageDelayed(HOT_TIME_OUT_DURATION, TIME_OUT_INTERVAL_DURATION);
        } else {
            resetIntercept(TIME_OUT_DURATION);
            handler.sendEmptyMessageDelayed(TIME_OUT_DURATION, TIME_OUT_INTERVAL_DURATION);
        }
    }

    /**
     * True while a callback from gameLoaded is held and not yet answered.
     */
    public boolean isGameReady() {
        return iBaseBusinessService != null || resultCallback != null;
    }

    /**
     * Drops the stored callbacks and the layout and clears the ad-click flag, without removing
     * queued ticks.
     */
    public void clearInited() {
        setClickAd(false);
        iBaseBusinessService = null;
        resultCallback = null;
        layoutManager = null;
    }

    public boolean isClickAd() {
        return isClickAd;
    }

    public void setClickAd(boolean clickAd) {
        isClickAd = clickAd;
    }

    public void resetIntercept() {
        resetIntercept(TIME_OUT_DURATION);
        resetIntercept(HOT_TIME_OUT_DURATION);
    }

    /**
     * The duration is also the message code, so this removes only that loop's ticks. delayedTime
     * is zeroed either way, which restarts the other loop's count too.
     */
    public void resetIntercept(int duration) {
        delayedTime = 0;
        if (handler != null) {
            handler.removeMessages(duration);
        }
    }

    /**
     * Drops the callbacks so that no later release calls them; layoutManager and queued ticks stay
     * as they are.
     */
    public void clearService() {
        iBaseBusinessService = null;
        resultCallback = null;
    }

    public void pause() {
        // Pausing takes effect only while interception is on.
        if (gameLoadingIntercept) {
            isPause = true;
        }
    }

    /**
     * Removes and re-posts the standard tick so that resuming never leaves two tick chains; the
     * hot loop is not restarted here.
     */
    public void resume() {
        isPause = false;
        if (hasStartIntercept && handler != null) {
            handler.removeMessages(TIME_OUT_DURATION);
            handler.sendEmptyMessageDelayed(TIME_OUT_DURATION, TIME_OUT_INTERVAL_DURATION);
        }
    }
}
