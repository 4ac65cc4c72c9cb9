/*
 * Runs an engine's view inside the inflated main layout and relays lifecycle, intent, result and
 * memory callbacks to it. It also reports home-page events to AppModuleManager and permission
 * results to BBPermissionRequestManager. Two watchdogs go through HandlerUtil: a finishing onPause
 * posts destroyTimeout, which onDestroy cancels, and onDestroy posts surfaceDestroyTimeout while
 * the game surface is still valid, cancelled when that surface reports its destruction. Subclasses
 * pick the engine, orientation and size, and may take key events first.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnoren.managers.FoldManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.BBPermissionRequestManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.cube.global.databinding.MainBinding;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.utils.HandlerUtil;

/**
 * The game main activity: it hosts the view of the engine of {@link #getEngineType()} in the
 * layout "main" (kept within the game's widest ratio), hands the engine the activity's lifecycle,
 * and is the home page for the modules. A teardown that hangs raises
 * {@link #onDestroyTimeOut()}, a render surface that outlives the activity
 * {@link #onSurfaceViewDestroyTimeOut()}.
 */
public abstract class BaseGameMainActivity extends Activity {

    private static final String TAG = "BaseGameMainActivity";
    private static final long DESTROY_TIMEOUT_MS = 5000;
    private static final long SURFACE_DESTROY_TIMEOUT_MS = 3000;

    private BaseEngineView engineView;
    /**
     * Kept as fields so that each cancel call receives the same Runnable instance that was posted.
     */
    private final Runnable destroyTimeout = this::onDestroyTimeOut;
    private final Runnable surfaceDestroyTimeout = this::onSurfaceViewDestroyTimeOut;

    protected abstract int getEngineType();

    protected abstract boolean isScreenVertical();

    /** The widest long-to-short side ratio the game is shown in; 0 for any. */
    protected abstract float getGameRatio();

    protected abstract int getScreenWidth();

    protected abstract int getScreenHeight();

    public BaseEngineView getEngineView() {
        return engineView;
    }

    /** True: the key event is taken before the engine sees it. */
    protected boolean onInterceptKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Runs when a surface still valid at onDestroy is not destroyed within 3 s; the base only
     * logs.
     */
    protected void onSurfaceViewDestroyTimeOut() {
        LogUtil.e(TAG, "render surface not destroyed in time");
    }

    /**
     * Runs when onDestroy has not come within 5 s of a finishing onPause; the base only logs.
     */
    protected void onDestroyTimeOut() {
        LogUtil.e(TAG, "game screen not destroyed in time");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isScreenVertical()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        engineView = EngineManager.createEngineView(this, getEngineType());
        // before the content is set: an engine may still ask for window features
        engineView.onCreate(this);
        MainBinding binding = MainBinding.inflate(getLayoutInflater());
        binding.getRoot().addView(engineView, gameLayoutParams());
        setContentView(binding.getRoot());
    }

    /** The engine view fills the screen, or is centred at the game's widest ratio. */
    private RelativeLayout.LayoutParams gameLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int width = getScreenWidth();
        int height = getScreenHeight();
        float ratio = getGameRatio();
        int shortSide = Math.min(width, height);
        // At 1080 x 2400 portrait and ratio 2.0, 2400/1080 = 2.22 > 2.0, so the height becomes
        // 2160 and CENTER_IN_PARENT centres it; within the ratio the view fills the parent and
        // gets no centring rule.
        if (ratio > 0 && shortSide > 0 && Math.max(width, height) / (float) shortSide > ratio) {
            int longSide = Math.round(shortSide * ratio);
            if (width > height) {
                lp.width = longSide;
            } else {
                lp.height = longSide;
            }
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return lp;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after onCreate, onStart and any state restore, so modules hear of the
        // home page once the engine view and layout exist.
        AppModuleManager.get().onHomePageCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        engineView.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        engineView.onResume(this);
        // The engine resumes before the modules hear of it; in onPause the engine also goes first.
        AppModuleManager.get().onHomePageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        engineView.onPause(this);
        AppModuleManager.get().onHomePagePause(this);
        // Only a pause that ends the activity arms the watchdog; a pause for another screen is not
        // followed by onDestroy.
        if (isFinishing()) {
            HandlerUtil.postTaskDelay(destroyTimeout, DESTROY_TIMEOUT_MS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        engineView.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the watchdog armed in a finishing onPause, since onDestroy has now arrived.
        HandlerUtil.cancel(destroyTimeout);
        SurfaceView surface = engineView.getGameSurfaceView();
        // Only a surface that is still valid is watched. The callback is added before
        // engineView.onDestroy, so a destruction caused by that teardown is seen; it cancels the 3
        // s timeout, leaving onSurfaceViewDestroyTimeOut to run when no destruction comes in time.
        if (surface != null && surface.getHolder().getSurface().isValid()) {
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    HandlerUtil.cancel(surfaceDestroyTimeout);
                }
            });
            HandlerUtil.postTaskDelay(surfaceDestroyTimeout, SURFACE_DESTROY_TIMEOUT_MS);
        }
        engineView.onDestroy(this);
        AppModuleManager.get().onHomePageDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        engineView.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        engineView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission manager sees the result before the modules.
        BBPermissionRequestManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppModuleManager.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        engineView.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        engineView.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // True when the smallest width is under 600 dp: 411 dp gives true, 673 dp gives false.
        FoldManager.INSTANCE.onScreenChanged(newConfig.smallestScreenWidthDp < 600);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An intercepted event returns true without calling super, so neither the window's views
        // nor the engine view receive it.
        return onInterceptKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /** Hides the status and navigation bars; a swipe shows them for a moment. */
    public void setSystemUiInVisibilityHide() {
        // The LAYOUT_ flags lay the content out as if the bars were hidden, so showing them for a
        // moment does not resize the engine view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
