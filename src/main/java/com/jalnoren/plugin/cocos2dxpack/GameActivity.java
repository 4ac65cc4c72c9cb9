/*
 * Game screen that reads the "startGameConfig" string from its intent, covers itself with a
 * loading view and waits for the game to report that it started. gameStart, reached through the
 * registered SimpleGameStatusHandler, sets gameStarted and hides the loading view. A one-second
 * RxJava timer closes the screen if no start is reported by the 15-second tick, and stops itself
 * at 60 seconds. The handler's exit and the night-rest event also finish the screen, and finish
 * always stops the timer. Pause and resume are passed to GameUtil on a ThreadManager thread, and
 * onDestroy ends the whole process.
 */
package com.jalnoren.plugin.cocos2dxpack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.jalnoren.app.App;
import com.jalnoren.managers.ActivityRegistry;
import com.jalnoren.plugins.facade.NightRestPlugin;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.ToastUtils;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.baseservice.template.BaseGameActivity;
import com.ralbetec.jalnoren.engine.template.SimpleGameStatusHandler;
import com.ralbetec.jalnoren.utils.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class GameActivity extends BaseGameActivity {

    private static final String TAG = GameActivity.class.getSimpleName();

    /**
     * When this is empty the screen finishes at once, and gameStart ignores start notices.
     */
    String gameConfig;//传递过来的数据
    private View loadingView;

    //防止重复多次调用
    private boolean gameStarted = false;
    /**
     * Current interval subscription, or null after stopTimer; startTimer cancels any earlier one
     * before replacing it.
     */
    Subscription timerSubscription;
    /**
     * Set at the end of onCreate and used only for the start-duration toast.
     */
    long startTimeMillis;
    private long lastTimerSeconds;
    /**
     * Keeps the 15-second check from posting more than one delayed finish.
     */
    private boolean exitScheduled = false;
    /**
     * Night-rest subscription, cancelled in onDestroy.
     */
    private Subscription restSubscription;

    /**
     * Registered with gameConfig in onCreate and unregistered in onDestroy; exit closes this
     * activity and gameCompleted does nothing.
     */
    private SimpleGameStatusHandler gameStatusHandler = new SimpleGameStatusHandler() {
        @Override
        protected void exit() {
            GameActivity.this.finish();
        }

        @Override
        public void gameCompleted() {

        }

        @Override
        public void gameStart() {
            // 收到游戏启动成功的通知后，关闭loading加载视图
            if (TextUtils.isEmpty(gameConfig)) {
                return;
            }

            // Only the first start notice posts the 500 ms hide of the loading view; later notices
            // only keep gameStarted true.
            if (!gameStarted) {
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
            gameStarted = true;

            // When logging is shown, the toast gives the time since startTimeMillis in seconds by
            // dividing by 1000f; for example, 3250 ms shows as 3.25.
            if (AppContextHolder.isShowLog()) {
                ToastUtils.show("游戏启动时长：" + ((System.currentTimeMillis() - startTimeMillis) / 1000f) + "秒");
            }
        }
    };

    /**
     * 计时器
     */
    private void startTimer() {
        // Observable.interval(0, 1, SECONDS) emits 0 at once and then 1, 2 and so on each second,
        // on RxJava's default computation scheduler, so onNext runs off the main thread.
        if (null != timerSubscription) {
            timerSubscription.unsubscribe();
        }

        // 创建一个每秒执行一次的定时器
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // 订阅完成时调用
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 订阅出错时调用
                    }

                    @Override
                    public void onNext(Long seconds) {
                        LogUtil.e(TAG,"计时器：" + seconds+"秒");
                        if (seconds != lastTimerSeconds) {
                            lastTimerSeconds = seconds;
                        }

                        // Example: if the game never starts, tick 15 sets exitScheduled and posts
                        // finish for about 16 seconds after launch, and finish stops the timer. If
                        // the game did start, the first branch never applies and tick 60 stops the
                        // timer. Once an exit is scheduled, later ticks fall through to the
                        // 60-second check.
                        if (!exitScheduled && seconds >= 15 && !gameStarted) {
                            exitScheduled = true;
                            ThreadUtil.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else if (seconds >= 60) {
                            stopTimer();
                        }
                    }
                });

    }


    /**
     * Does nothing when no timer is running, and nulls the field so later calls also do nothing;
     * finish and onDestroy both call it.
     */
    private void stopTimer() {
        try {
            if (null != timerSubscription) {
                // 取消订阅以停止定时器
                timerSubscription.unsubscribe();
                timerSubscription = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Stopping the timer here covers every way out: handler exit, the 15-second timeout, night
        // rest and an empty config. The zero override removes the closing transition.
        stopTimer();
        super.finish();

        //取消动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getEngineType() {
        return 1;
    }

    @Override
    protected float getGameRatio() {
        // Aspect ratio read from the "MAX_RATATION" config value, falling back to 0f.
        return App.getConfig().getFloat("MAX_RATATION", 0f);
    }

    @Override
    protected int getScreenHeight() {
        return App.getScreenInfo().getHeight();
    }

    @Override
    protected int getScreenWidth() {
        return App.getScreenInfo().getWidth();
    }

    @Override
    protected boolean isScreenVertical() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode comes from the "isNightMode" extra and is set before super.onCreate so it
        // applies as this activity is created; without the extra, day mode is used.
        AppCompatDelegate.setDefaultNightMode(getIntent().getBooleanExtra("isNightMode", false) ?
                AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        //记录Activity的栈管理
        ActivityRegistry.INSTANCE.register(this.toString());

        gameConfig = getIntent().getStringExtra("startGameConfig");
        LogUtil.printBorder().print(TAG, "gameConfig:" + gameConfig);
        super.onCreate(savedInstanceState);

        // Flags are reset after super.onCreate, and gameConfig has already been read before it.
        gameStarted = false;
        exitScheduled = false;

        lastTimerSeconds = 0L;

        // With no config the activity closes at once; its stopTimer call does nothing because no
        // timer exists yet.
        if (TextUtils.isEmpty(gameConfig)) {
            finish();
            return;
        }

        // 显示loading加载真正游戏前的预加载视图
        if (!gameStarted) {
            loadingView = new WorldGameLoadingView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(loadingView, layoutParams);
            loadingView.setVisibility(View.VISIBLE);
        }

        //开启计时
        startTimer();

        // 注册游戏状态监听
        gameStatusHandler.register(gameConfig);
        // 夜间休息时间到时，像游戏自己退出一样结束
        restSubscription = RxBus.get().autoUnRegister(NightRestPlugin.EVENT_SLEEP_TIME, Boolean.class).subscribe(sleep -> finish());

        // Taken after the timer start and handler registration, so the toast measures from this
        // point.
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Cleanup errors are printed and do not stop super.onDestroy. System.exit(0) then ends the
        // process.
        try {
            stopTimer();
            gameStatusHandler.unRegister();
            if (restSubscription != null) {
                restSubscription.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        //杀掉进程
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and resume notices go through ThreadManager.run, so GameUtil's handlers run
        // outside the lifecycle call.
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                GameUtil.onGamePause();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                GameUtil.onGameResume();
            }
        });
    }

    @Override
    protected boolean registerAudioFocusChangeListener() {
        return true;
    }

}
