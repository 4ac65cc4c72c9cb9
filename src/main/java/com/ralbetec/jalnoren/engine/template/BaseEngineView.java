package com.ralbetec.jalnoren.engine.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

/**
 * The view an engine renders into, hosted by the game activity, which hands it the activity's
 * lifecycle.
 */
public abstract class BaseEngineView extends RelativeLayout {

    public BaseEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 0 Cocos2d-x, 2 Unity. */
    public abstract int getEngineType();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /** keepAlive: the engine stays for the next activity instead of being destroyed. */
    public abstract void onDestroy(Activity activity, boolean keepAlive);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onLowMemory();

    public abstract void onTrimMemory(int level);

    public abstract SurfaceView getGameSurfaceView();

    public abstract void release();
}
