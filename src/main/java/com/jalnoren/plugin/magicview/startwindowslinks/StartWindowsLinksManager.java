/*
 * Runs a fixed chain of startup windows: an update prompt, a welcome interstitial ad and a rating
 * dialog, and then returns the magic view to its home page. A step that cannot or need not show
 * its window posts its own finish event on the RxBus tag. The subscriber registered in the
 * constructor receives that event on the main thread and starts the next step. When a window does
 * show, the chain waits until a finish or break event for it arrives on the tag. Reaching home
 * unsubscribes, so later events on the tag no longer move the chain.
 */
package com.jalnoren.plugin.magicview.startwindowslinks;

import com.jalnoren.managers.WelcomeInsertState;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugins.ad.AdEventTracker;
import com.jalnoren.plugins.facade.RateFacade;
import com.jalnoren.plugins.facade.UpdateFacade;
import com.jalnoren.utils.LogUtil2;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.ralbetec.jalnoren.utils.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description：窗口流程管理
 */
public class StartWindowsLinksManager {
    private static final String TAG = "StartWindowsLinksManger";
    public static final String LOG_TAG = "StartWindowsLinksManger";

    //更新窗口
    public static final String FINISH_UPDATE_WINDOW = "finish_update_window";

    //欢迎页插屏广告窗口
    public static final String FINISH_WELCOME_INSERT_WINDOW = "finish_welcome_insert_window";

    //打断欢迎页插屏广告窗口
    public static final String BREAK_WELCOME_INSERT_WINDOW = "break_welcome_insert_window";

    //评分窗口
    public static final String FINISH_RATE_WINDOW = "finish_rate_window";

    private PluginMagicView magicView;

    /**
     * 消息订阅对象
     */
    private Observable<String> eventObservable;

    public StartWindowsLinksManager(PluginMagicView magicView) {
        this.magicView = magicView;
        //注册事件
        subscribeEvents();
        // Subscribing comes first because the welcome-insert step can post its finish event right
        // away, and the next step is driven only by events received on that subscription.
        startUpdateWindow();
    }

    private class RxEventSubscriber implements Action1<String> {

        @Override
        public void call(String s) {
            HandlerUtil.post(new Runnable() {//让操作在主线程进行
                @Override
                public void run() {
                    LogUtil2.logMessage("startBabyInfoWindow:" + s);
                    // Maps each event to the next step: update done starts the welcome insert,
                    // insert done starts rating, and rate done or insert broken goes home. Any
                    // other string is ignored.
                    if (FINISH_UPDATE_WINDOW.equals(s)) {
                        startWelcomeInsertWindow();
                    } else if (FINISH_WELCOME_INSERT_WINDOW.equals(s)) {
                        startRateWindow();
                    } else if (FINISH_RATE_WINDOW.equals(s)) {
                        goBackToHome();
                    } else if (BREAK_WELCOME_INSERT_WINDOW.equals(s)) {
                        goBackToHome();
                    }
                }
            });
        }
    }

    /**
     * 注册订阅事件
     */
    private void subscribeEvents() {
        //注册消息订阅
        eventObservable = RxBus.get().register("StartWindowsLinksManger", String.class);
        // If the main thread falls behind, extra events are dropped. Errors are only logged.
        eventObservable.observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil2.logMessage(throwable.getMessage());
                    }
                })
                .subscribe(new RxEventSubscriber());
    }


    private void startWelcomeInsertWindow() {
        LogUtil2.logStep(LOG_TAG, "startWelcomeInsertWindow");
        // When the game layer says not to show the insert, the step is skipped by posting its
        // finish event, so the chain moves on to rating.
        if (!WelcomeInsertState.INSTANCE.isShowWelcomeInsert()) {
            LogUtil2.logStep(LOG_TAG, "游戏层通知不展示欢迎页插屏");
            RxBus.get().post(LOG_TAG, FINISH_WELCOME_INSERT_WINDOW);
            return;
        }

        // An unloaded ad is skipped the same way, by posting the finish event.
        if (!AdEventTracker.instance.isWelcomeInsertLoaded()) {
            LogUtil2.logStep(LOG_TAG, "欢迎页插屏广告未加载完成");
            RxBus.get().post(LOG_TAG, FINISH_WELCOME_INSERT_WINDOW);
        } else {
            LogUtil2.logStep(LOG_TAG, "startWelcomeInsertWindow:load");
            // With the ad ready, the chain pauses here until a finish or break event for the
            // insert arrives.
            AdEventTracker.instance.loadWelcomeInsert();
        }
    }

    /**
     * 启动评分提示窗
     */
    private void startRateWindow() {
        // Same skip pattern: if the rate dialog may not show, its finish event is posted at once.
        if (RateFacade.canShowRateDialogInWindowLinks()) {
            RateFacade.showRateDialogInWindowLinks("主页");
        } else {
            RxBus.get().post(LOG_TAG, FINISH_RATE_WINDOW);
        }
    }

    /**
     * 返回主页并取消订阅
     */
    private void goBackToHome() {
        // Stamps the time the home page is entered before navigating.
        PluginMagicView.initMagicViewTime = System.currentTimeMillis();
        magicView.goBackToHomePage();
        // Unsubscribing last stops any further events on this tag from restarting steps.
        unsubscribeEvents();
    }


    /**
     * 取消注册订阅事件
     */
    public void unsubscribeEvents() {
        // The null check makes repeated calls harmless, for example an external call after
        // goBackToHome.
        if (eventObservable != null) {
            RxBus.get().unregister(LOG_TAG, eventObservable);
            eventObservable = null;
        }
    }

    public void startUpdateWindow() {
        LogUtil2.logStep(LOG_TAG, "startUpdateWindow");
        // With a pending update nothing starts here; the chain resumes only when
        // FINISH_UPDATE_WINDOW is posted.
        if (!UpdateFacade.INSTANCE.hasUpdate()) {
            startWelcomeInsertWindow();
        }
    }
}
