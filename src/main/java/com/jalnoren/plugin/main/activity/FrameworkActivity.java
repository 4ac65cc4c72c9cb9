/*
 * Hosts the game engine's main screen on top of BaseGameMainActivity and reports engine progress
 * to the launch flow. onCreate stores the activity in the shared app state, marks jump launches
 * from an intent extra, and sets orientation and optional DRM. It then adds an EngineListener
 * whose game-loaded and game-start callbacks notify LaunchManager. The game surface is fetched
 * from the engine view on each call, and padding is read and written through it, falling back to 0
 * or doing nothing when it is absent. System bars are re-hidden on resume, on focus gain and when
 * they become visible, and the shared downloader is released in both finish and onDestroy.
 */
package com.jalnoren.plugin.main.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalnoren.app.App;
import com.jalnoren.app.AppState;
import com.jalnoren.helper.WindowHelper;
import com.jalnoren.interfaces.GameViewCallback;
import com.jalnoren.managers.LaunchManager;
import com.jalnoren.plugins.facade.HuaweiDrmManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.jalnoren.utils.downloadutils.DownloadHelper;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.baseservice.engine.EngineListener;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.baseservice.template.BaseGameMainActivity;

import java.util.Map;

public class FrameworkActivity extends BaseGameMainActivity implements GameViewCallback {
    /***
     * 跳转启动参数的 Intent key
     */
    public static final String JUMP_ROTOR_EXTRA = "IS_JUMP_ROTOR_PACKAGE";

    /**
     * Created only for one specific main package; otherwise it stays null, and the window attach
     * and detach hooks skip it.
     */
    private WindowHelper windowHelper;

    /**
     * True when the activity was started with a non-empty jump extra. It never resets, and it
     * makes onInterceptKeyEvent let the back key through.
     */
    private boolean jumpRotorLaunched = false;


    @Override
    protected boolean isScreenVertical() {
        return App.getAppState().isVerticalScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the activity is already present in app state while the
        // base class initialises.
        App.getAppState().gameActivity = this;
        super.onCreate(savedInstanceState);

        if (ApkUtil.isNotNormalStart()) {
            App.getAppState().onNotNormalStart();
        }
        if ("com.kid58.tiyong.characters".equals(App.getAppState().mainPackageName)) {
            windowHelper = new WindowHelper();
        }

        //带有跳转参数时标记为跳转启动
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(JUMP_ROTOR_EXTRA))) {
            jumpRotorLaunched = true;
        }

        // Only non-domestic builds start the launch flow here.
        if (!AppState.isDomesticBuild) {
            LaunchManager.INSTANCE.initLaunchFlow();
        }
        lockLandscapeIfNeeded();
        startHuaweiDrmIfNeeded();
        beforeAddEngineListener();
        initGameHooks();
    }

    private void beforeAddEngineListener() {
    }

    private void initGameHooks() {
        // Only the game-loaded and game-start events are forwarded to LaunchManager; the other
        // overrides just call the interface defaults.
        EngineManager.addListener(new EngineListener() {
            @Override
            public void onEngineStart() {
                EngineListener.super.onEngineStart();
            }

            @Override
            public void onGameLoaded() {
                LaunchManager.INSTANCE.notifyGameLoaded();
            }

            @Override
            public void onGameStart() {
                LaunchManager.INSTANCE.notifyGameStart();
            }

            @Override
            public void onGameCompleted() {
                EngineListener.super.onGameCompleted();
            }

            @Override
            public void onGameExit() {
                EngineListener.super.onGameExit();
            }

            @Override
            public void initHomePage() {
                EngineListener.super.initHomePage();
            }

            @Override
            public void intoGame() {
                EngineListener.super.intoGame();
            }

            @Override
            public void goBackToHomePage() {
                EngineListener.super.goBackToHomePage();
            }
        });
    }

    private void lockLandscapeIfNeeded() {
        // Landscape is forced only for tablets in a horizontal-screen app; phones and vertical
        // apps keep the base orientation.
        if (!App.getAppState().isVerticalScreen && App.getDeviceInfo().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void startHuaweiDrmIfNeeded() {
        // DRM is started only when the matching boolean config is true, and the config defaults to
        // false.
        if (AppContextHolder.getBooleanConfig("IS_HUAWEI_DRM", false)) {
            HuaweiDrmManager.initHuaweiDrm();
        }
    }

    @Override
    protected float getGameRatio() {
        //获取最大的屏幕比例
        return App.getPreferences().getFloat("MAX_RATATION", 0);
    }

    @Override
    public SurfaceView getGameSurfaceView() {
        //获取游戏渲染视图
        try {
            // Any Throwable while reaching the engine view returns null, so every caller has to
            // handle a null surface.
            return getEngineView().getGameSurfaceView();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getGamePaddingLeft() {
        //获得游戏的 padding left 值
        View surface = getGameSurfaceView();
        // Returns 0 when there is no surface or when reading the padding fails.
        if (surface != null) {
            try {
                return surface.getPaddingLeft();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void setGamePadding(int left, int top, int right, int bottom) {
        View surface = getGameSurfaceView();
        // Does nothing when there is no surface.
        if (surface != null) {
            try {
                surface.setPadding(left, top, right, bottom);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, in addition to every focus gain.
        hideNavigation();
        if (ApkUtil.isInternationalApp()) {
            onInternationalResume();
        }
    }

    @Override
    protected void onPause() {
        // The international hook runs before super.onPause, mirroring onResume, where it runs
        // after super.onResume.
        if (ApkUtil.isInternationalApp()) {
            onInternationalPause();
        }
        super.onPause();
    }

    /**
     * 音量键控制媒体音量
     */
    private void setMusicVolumeControl() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


    @Override
    protected void onDestroy() {
        // Released here and also in finish, so the downloader is released on either path, and
        // twice when finish is followed by destruction.
        releaseDownloader();
        super.onDestroy();
    }

    @Override
    public void finish() {
        releaseDownloader();
        super.finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowHelper != null) {
            // Attached to the decor view here and detached in onDetachedFromWindow, but only when
            // windowHelper exists.
            windowHelper.attachTo(getWindow().getDecorView());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowHelper != null) {
            windowHelper.detach();
        }
    }

    @Override
    protected boolean onInterceptKeyEvent(KeyEvent event) {
        // The base class's decision takes priority; this method only adds back-key interception.
        final boolean handled = super.onInterceptKeyEvent(event);
        //如果已经拦截了就直接拦截
        if (handled) {
            return true;
        }
        //返回键在满足条件时拦截
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed on a normal launch while backKeyEnabled is true; after a
            // jump launch, or with the flag false, it falls through.
            if (!jumpRotorLaunched && App.getAppState().backKeyEnabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示主页
     *
     * @param isRestartGame 是否重启游戏
     */
    @Override
    public boolean showHomePage(boolean isRestartGame, Bundle data) {

        // Always reports true, without using isRestartGame or data.
        return true;


    }

    @Override
    public Map<String, Object> getHomePageShowParams(boolean isRestartGame) {
        // Returns null, so no home-page parameters are supplied.
        return null;
    }

    @Override
    public void hideNavigation() {
        setSystemUiInVisibilityHide();
        // The listener is installed only on devices that use immersive mode.
        if (DeviceUtil.shouldUseImmersive()) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChanged);
        }
    }


    private void onSystemUiVisibilityChanged(int visibility) {
        // Only the all-visible value re-hides the bars; any combination of hide flags is left as
        // it is.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            setSystemUiInVisibilityHide();
        }
    }

    private void releaseDownloader() {
        DownloadHelper.getInstance().release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Bars are hidden before the super call each time the window regains focus.
        if (hasFocus) {
            hideNavigation();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // On Android O and later, receivers are registered with the not-exported flag; older
        // versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same version split for the overload that takes a permission and a handler.
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }

    private void onInternationalResume() {

    }

    private void onInternationalPause() {

    }

    @Override
    protected int getEngineType() {
        // Returns engine type 0 unconditionally.
        return 0;
    }

    @Override
    protected int getScreenWidth() {
        return App.getScreenInfo().getWidth();
    }

    @Override
    protected int getScreenHeight() {
        return App.getScreenInfo().getHeight();
    }
}
