/*
 * Hosts a UnityPlayer inside an engine view and relays Activity lifecycle, focus, configuration,
 * memory and key events to it. The constructor creates the player, which fills the view.
 * createContentView returns the kept instance left by an onDestroy call with keepAlive true;
 * otherwise it builds a new view. onCreate records the Activity, which onUnityPlayerUnloaded later
 * uses and onDestroy clears.
 */
package com.ralbetec.jalnoren.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ralbetec.android.base.util.LogUtil;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityContentView extends BaseEngineView implements IUnityPlayerLifecycleEvents {
    /**
     * Set only by onDestroy with keepAlive true and cleared by onDestroy with keepAlive false.
     */
    private static UnityContentView contentView ;
    /**
     * activity 延迟保存，协助初始化
     */
    Activity mActivity;

    /**
     * 引擎的唯一入口
     */
    protected UnityPlayer mUnityPlayer;

    public UnityContentView(Context context) {
        this(context, null);
    }

    public UnityContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnityContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

    }

    /**
     * When a kept view is reused, the given context is ignored and the view keeps its original
     * one.
     */
    public static UnityContentView createContentView(Context context){
        if(contentView != null){
            LogUtil.d("EngineManager","复用UnityPlayer");
            return contentView;
        }else{
            return new UnityContentView(context);
        }
    }

    private void initView(){

        // Passing this as the lifecycle listener routes quit and unload events to the callbacks
        // below.
        mUnityPlayer = new UnityPlayer(this.getContext(),this);
        mUnityPlayer.requestFocus();
        //将mUnityPlayer添加到当前View
        addView(mUnityPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * 获取引擎的类型
     *
     * @return 引擎类型
     */
    @Override
    public int getEngineType() {
        return 2;
    }

    /**
     * 开启生命周期回调
     *
     * @param activity Activity
     */
    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;

        // 去除 activity默认的标题栏
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads the unity extra, passes it through updateUnityCommandLineArguments and writes it
        // back, so subclasses can alter the arguments; null stays null by default.
        String cmd = activity.getIntent().getStringExtra("unity");
        cmd = updateUnityCommandLineArguments(cmd);
        activity.getIntent().putExtra("unity", cmd);


        //请求焦点
        setFocus();
    }

    /**
     * Hook for subclasses; by default it returns the argument unchanged, including null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    public void setFocus(){
        // Skips the request when the player already has focus or was never created.
        if(mUnityPlayer != null && !mUnityPlayer.hasFocus()){
            mUnityPlayer.requestFocus();
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (mUnityPlayer == null) {
            return;
        }
        // Start resumes the player as onResume does and also asks it to redraw.
        mUnityPlayer.resume();
        mUnityPlayer.postInvalidate();
    }

    @Override
    public void onResume(Activity activity) {
        if (mUnityPlayer == null) {
            return;
        }
        mUnityPlayer.resume();
        setFocus();
        // Reports window focus as gained, so the player also receives windowFocusChanged(true)
        // after resuming.
        onWindowFocusChanged(true);
    }

    @Override
    public void onPause(Activity activity) {
        if (mUnityPlayer == null) {
            return;
        }
        mUnityPlayer.pause();
    }

    @Override
    public void onStop(Activity activity) {
        if (mUnityPlayer == null) {
            return;
        }
        mUnityPlayer.pause();
    }

    @Override
    public void onDestroy(Activity activity) {
        onDestroy(activity, false);
    }

    /**
     * @param activity Activity
     * @param keepAlive Engine keepAlive
     */
    @Override
    public void onDestroy(Activity activity,boolean keepAlive) {
        // The Activity reference is cleared even when the player is null or kept alive.
        mActivity = null;
        if (mUnityPlayer == null) {
            return;
        }

        try {
            // keepAlive false destroys the player and drops the kept view; true stores this view
            // for createContentView to reuse, without destroying the player.
            if(keepAlive == false){
                contentView = null;
                mUnityPlayer.destroy();
            }else{
                contentView = this;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(final Intent intent) {
        mUnityPlayer.newIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer == null) {
            return;
        }
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer == null) {
            return;
        }
        mUnityPlayer.configurationChanged(newConfig);
    }

    /**
     * 配合对外系统回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }

    @Override
    public void onLowMemory() {
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_RUNNING_CRITICAL forwards a low-memory notice; all other levels are
        // ignored.
        if (level == Activity.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    /**
     * 引擎生命周期回调
     */
    @Override
    public void onUnityPlayerQuitted() {

    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the recorded Activity's task moves to the background; nothing
        // happens if onCreate never ran or onDestroy has cleared it.
        if(getActivity() != null){
            getActivity().moveTaskToBack(true);
        }
    }

    /**
     * 返回主要渲染View
     *
     * @return Engine GL SurfaceView
     */
    @Override
    public SurfaceView getGameSurfaceView() {

        try {
            // First try: the player's first child, if it is a SurfaceView.
            View view = mUnityPlayer.getChildAt(0);
            if(view instanceof SurfaceView){
                return (SurfaceView) view;
            }

            // Second try: look up a view by the resource id named unitySurfaceView in the app's
            // own package.
            View unityView = mUnityPlayer.findViewById(getResources().getIdentifier("unitySurfaceView", "id", getContext().getPackageName()));
            if (unityView instanceof SurfaceView) {
                return (SurfaceView) unityView;
            }

            // Last resort: depth-first search of the whole player tree.
            return findSurfaceView(mUnityPlayer);
        }catch (Exception e){
            // Any exception yields null, so callers must handle a missing surface.
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Searches depth-first, children in index order. Returns the argument itself if it is a
     * SurfaceView, else the first one found, or null for a non-group view.
     */
    private static SurfaceView findSurfaceView(View group) {
        if (group instanceof  SurfaceView) {
            return (SurfaceView) group;
        } else if (group instanceof  ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
                SurfaceView surfaceView = findSurfaceView(((ViewGroup) group).getChildAt(i));
                if (surfaceView != null) {
                    return surfaceView;
                }
            }
        }
        return null;
    }

    /**
     * 继续分发按键给引擎
     *
     * @param keyEvent Event
     * @return 是否消费
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (mUnityPlayer == null) {
            return super.dispatchKeyEvent(keyEvent);
        }
        // While the player exists, every key event goes to it and its injectEvent result decides
        // consumption, bypassing normal ViewGroup dispatch.
        return mUnityPlayer.injectEvent(keyEvent);
    }


    @Override
    public void release() {

    }

    private Activity getActivity() {
        return mActivity;
    }
}
