/*
 * Bridges the game's navigation calls to an INavigationServiceSend: onMethodCall parses JSON
 * arguments and calls show, showOfReplace or exit on the target. For "show", the InvokeResult is
 * wrapped in a NavigationServiceReceive and handed over, so the answer comes later, when the
 * target calls sendResult. "replace" and "exit" answer success at once, and unknown names get
 * notImplemented. Once onDestroy clears the target, every call is dropped without an answer.
 */
package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏内 页面跳转 并支持回调
 */
public class NavigationService implements MethodCallHandler, ServiceVersionGetter {

    protected INavigationServiceSend send;

    public static final String LOGIN = "Login";
    public static final String PARENT_CENTER = "ParentCenter";

    public NavigationService(INavigationServiceSend send){
        this.send = send;
    }

    @Override
    public void onDestroy() {
        send = null;
    }

    @Override
    public void onMethodCall(String method, String arguments, InvokeResult invokeResult) {
        // With no target, for example after onDestroy, the caller waiting on the result gets no
        // answer at all.
        if(send == null){
            return;
        }
        switch (method){
            case "show":
                String type = getValue(arguments,"page");
                // parseBoolean is true only for "true", in any case; a missing key or bad JSON
                // gives "", which means false.
                boolean needResult = Boolean.parseBoolean(getValue(arguments, "needResult"));
                String params = getValue(arguments,"params");
                NavigationServiceReceive receiver = new NavigationServiceReceive(invokeResult);
                send.show(type,needResult,params,receiver);
                break;
            case "replace":
                String page = getValue(arguments,"page");
                String replaceParams = getValue(arguments,"params");
                send.showOfReplace(page,replaceParams);
                // The new page is shown first and only then is the current one exited.
                send.exit();
                invokeResult.success(null);
                break;
            case "exit":
                send.exit();
                invokeResult.success(null);
                break;
            default:
                invokeResult.notImplemented();
                break;
        }
    }

    /**
     * Returns "" both when the key is missing and when the arguments are not valid JSON, so
     * callers cannot tell these cases apart.
     */
    protected String getValue(String originVal,String key){
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(originVal);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            L.e("onMethodCall: NavigationService解析参数失败:"+e.getMessage());
        }
        return value;
    }

    @Override
    public int getVersion() {
        // With no target, for example after onDestroy, version 1 is reported.
        return send != null?send.getVersion():1;
    }
}
