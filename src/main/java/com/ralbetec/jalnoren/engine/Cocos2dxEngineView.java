package com.ralbetec.jalnoren.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Hosts the Cocos2d-x render view and hands it the activity's pause and resume. Once created, the
 * engine reports that it started and loaded its game (the engine stand-in has no scripts to load).
 */
public class Cocos2dxEngineView extends BaseEngineView {

    private final Cocos2dxGLSurfaceView glSurfaceView;

    public Cocos2dxEngineView(Context context) {
        super(context, null, 0);
        glSurfaceView = new Cocos2dxGLSurfaceView(context);
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getEngineType() {
        return 0;
    }

    @Override
    public void onCreate(Activity activity) {
        glSurfaceView.requestFocus();
        // Reported after the activity's onCreate, when its engine listeners are in place.
        HandlerUtil.post(() -> {
            EngineManager.onEngineStart();
            EngineManager.onGameLoaded();
        });
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        glSurfaceView.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        glSurfaceView.onPause();
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        onDestroy(activity, false);
    }

    @Override
    public void onDestroy(Activity activity, boolean keepAlive) {
        glSurfaceView.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public SurfaceView getGameSurfaceView() {
        return glSurfaceView;
    }

    @Override
    public void release() {
    }
}
