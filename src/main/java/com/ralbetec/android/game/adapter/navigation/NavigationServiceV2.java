/*
 * Adds "navigateToMiniProgram" on top of NavigationService when the target is an
 * INavigationServiceSendV2, and passes all other calls to the base class. The request is packed
 * into a Message with what OPEN_GAME and a bundle holding game_id and params. It is sent through
 * BBGame, with replyTo set to a Messenger on a main-looper AcceptHandler. An OPEN_GAME_SUCCESS or
 * OPEN_GAME_FAIL reply completes the game's InvokeResult, and a disconnect reports
 * service_disconnect.
 */
package com.ralbetec.android.game.adapter.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

/**
 * 处理游戏内新页面相关操作---用作跳转到其他游戏
 */
public class NavigationServiceV2 extends NavigationService{

    private Messenger acceptMessenger;

    public NavigationServiceV2(INavigationServiceSend send) {
        super(send);
    }

    @Override
    public void onMethodCall(String s, String s1, InvokeResult invokeResult) {
        // If a version-2 target is not this subclass, "navigateToMiniProgram" falls through to the
        // base class and is answered with notImplemented.
        if(send instanceof INavigationServiceSendV2){
            switch (s){
                case "navigateToMiniProgram":
                    navigateToMiniProgram(s1, invokeResult);
                    return;
                default:
                    break;
            }
        }
        super.onMethodCall(s, s1, invokeResult);
    }

    /**
     * 跳转到其他游戏
     * @param params 跳转所需要的参数(programId:游戏id,params:附带的参数)
     * @param resultCallback 操作结果回调
     */
    private void navigateToMiniProgram(String params,InvokeResult resultCallback){
        String programId = getValue(params, "programId");
        // An empty or missing programId, or arguments that are not JSON, fail at once without
        // contacting the service.
        if(TextUtils.isEmpty(programId)){
            resultCallback.error("navigate_to_MiniProgram_fail","empty_programId",null);
            return;
        }

        // Each call builds its own handler and Messenger, so a reply sent to replyTo reaches the
        // callback of that request; the acceptMessenger field keeps only the latest one.
        AcceptHandler acceptHandler = new AcceptHandler(Looper.getMainLooper());
        acceptHandler.openGameCallback = resultCallback;
        acceptMessenger = new Messenger(acceptHandler);

        // The nested "params" value is passed on as a string; if it is a JSON object, optString
        // turns it into its JSON text.
        String apiParams = getValue(params,"params");
        //将数据放入到Message
        Message message = Message.obtain();
        message.what = ProcessConstants.OPEN_GAME;
        Bundle bundle = new Bundle();
        bundle.putString("game_id", programId);
        bundle.putString("params",apiParams);
        message.setData(bundle);
        message.replyTo = acceptMessenger;

        BBGame.getInstance().sendMsgToServer(message, new IServiceConnectListener() {
            @Override
            public void onDisconnect() {
                resultCallback.error("navigate_to_MiniProgram_fail","service_disconnect","");
            }
        });

    }

    /**
     * Handles replies on the looper it is given, the main looper here. Each result clears
     * openGameCallback, so later replies of either kind are ignored, and other message codes are
     * ignored too.
     */
    public static class AcceptHandler extends Handler {
        public InvokeResult openGameCallback;

        public AcceptHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ProcessConstants.OPEN_GAME_SUCCESS:
                    if(openGameCallback != null){
                        openGameCallback.success(null);
                        openGameCallback = null;
                    }
                    break;
                case ProcessConstants.OPEN_GAME_FAIL:
                    if(openGameCallback != null){
                        // desc is null if the reply bundle has no "desc" entry.
                        String desc = msg.getData().getString("desc");
                        openGameCallback.error("navigate_to_MiniProgram_fail",desc,null);
                        openGameCallback = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
