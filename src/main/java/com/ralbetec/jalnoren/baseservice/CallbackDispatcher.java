package com.ralbetec.jalnoren.baseservice;

/**
 * What an {@link AppModuleManager.InitSDKCallback} does with the SDK init events that carry the
 * OEM id: it goes on to its plain before/after hooks.
 */
public class CallbackDispatcher {

    public static void dispatchInitSDK(AppModuleManager.InitSDKCallback callback, String oemId) {
        callback.beforeSDKInit();
    }

    public static void dispatchAfterSDKInit(AppModuleManager.InitSDKCallback callback, String oemId) {
        callback.afterSDKInit();
    }
}
