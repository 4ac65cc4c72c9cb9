/*
 * Bridges native code to the Unity game layer. createEngineView builds or reuses the content view
 * and keeps a weak reference to it. Every gameCallback overload forwards an event to the
 * NativePluginEventHandler object through UnitySendMessage and then runs extraEventPatch, which
 * acts only on END_SPLASH.
 */
package com.ralbetec.jalnoren.unity;

import android.content.Context;

import com.ralbetec.android.base.util.LogUtil;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

public class BBUnityEngine implements IEngine {

    /**
     * Eagerly built singleton, returned by getInstance and handed out by the module's
     * getIModuleImpl.
     */
    static BBUnityEngine engine = new BBUnityEngine();
    //对外渲染的View
    private WeakReference<BaseEngineView> viewReference = null;

    public static BBUnityEngine getInstance(){
        return engine;
    }

    /**
     * 创建EngineView
     *
     * @return 引擎的渲染View
     */
    @Override
    public BaseEngineView createEngineView(Context context) {
        BaseEngineView engineView = UnityContentView.createContentView(context);
        // Weak, so the engine singleton does not keep the view alive; extraEventPatch reads it
        // later.
        viewReference = new WeakReference<>(engineView);
        return engineView;
    }

    @Override
    public void gameCallback(String eventId) {
        LogUtil.d("EngineMessageManager"," 给游戏层发送消息  key:"+eventId);
        // An empty string is sent as the message when the caller gives none.
        UnityPlayer.UnitySendMessage("NativePluginEventHandler", eventId, "");
        extraEventPatch(eventId,"");
    }

    @Override
    public void gameCallback(String eventId, String msg) {
        LogUtil.d("EngineMessageManager"," 给游戏层发送消息  key:"+eventId+" msg:"+msg);
        //发送事件
        UnityPlayer.UnitySendMessage("NativePluginEventHandler", eventId, msg);
        extraEventPatch(eventId,msg);
    }

    @Override
    public void gameCallback(String eventId, String funcName, String msg) {
        LogUtil.d("EngineMessageManager"," 给游戏层发送消息  key:"+eventId+" msg:"+msg);
        //发送事件，第二个参数不使用
        UnityPlayer.UnitySendMessage("NativePluginEventHandler", eventId, msg);
        extraEventPatch(eventId,msg);
    }

    @Override
    public void commonGameCallback(String msg) {
        // All generic messages go to the U3D_NCI method name.
        UnityPlayer.UnitySendMessage("NativePluginEventHandler", "U3D_NCI", msg);
        extraEventPatch("U3D_NCI", msg);
    }

    /**
     * unity引擎的补丁
     */
    private void extraEventPatch(String eventId,String msg){
        //只在结束开屏时刷新
        if("END_SPLASH".equals(eventId)){
            // Nothing happens if no view was created yet or the view has already been collected.
            BaseEngineView engineView = null;
            if(viewReference != null) {
                engineView = viewReference.get();
            }
            if(engineView != null){
                //先暂停再恢复
                engineView.onPause(null);
                engineView.onResume(null);
            }
        }
    }
}
