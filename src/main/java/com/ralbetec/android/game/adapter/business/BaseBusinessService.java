/*
 * Routes the game's load-status calls to the business layer: contain() tells whether a method name
 * is one this class handles, and onMethodCall() handles it. A successful load is handed, with the
 * pending result, to GameLoadingInterceptManager. A failed load is parsed here, reported through
 * IBaseBusinessService.gameLoadFailed, and its result is completed at once. onDestroy drops the
 * callback, after which failures are still answered but no longer reported.
 */
package com.ralbetec.android.game.adapter.business;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.manager.GameLoadingInterceptManager;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务模块事件/业务管理
 *
 */
public class BaseBusinessService implements MethodCallHandler {
    //处理类型名
    private String[] methodNames = new String[]{
            "gameloaded",//游戏结束加载
            "gameloadfailed",//游戏加载失败
    };
    //用于回调业务层
    private IBaseBusinessService mSuperBusinessService;

    public BaseBusinessService(IBaseBusinessService superBusinessService) {
        mSuperBusinessService = superBusinessService;
    }

    /**
     * 设置业务回调
     */
    public void setSuperBusinessService(IBaseBusinessService superBusinessService) {
        mSuperBusinessService = superBusinessService;
    }

    /**
     * 获取业务回调
     */
    public IBaseBusinessService getSuperBusinessService() {
        return mSuperBusinessService;
    }

    /**
     * Method names are matched ignoring case here, as contain() lowercases before lookup.
     * Names not listed leave result uncompleted.
     */
    @Override
    public void onMethodCall(String method, String parameters, InvokeResult result) {
        //游戏加载完成
        if (method.equalsIgnoreCase("gameLoaded")) {
            // Completing result is left to the manager; nothing in this branch calls result
            // itself.
            GameLoadingInterceptManager.getInstance().gameLoaded(mSuperBusinessService, result);
        } else if (method.equalsIgnoreCase("gameLoadFailed")) {
            //游戏加载失败,反馈给业务
            if (mSuperBusinessService != null) {
                // Stays empty when parameters fail to parse or have no message key, so the failure
                // is still reported.
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(parameters);
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    L.e("onMethodCall: BusinessService解析参数失败:" + e.getMessage());
                }
                mSuperBusinessService.gameLoadFailed(message);
            }
            if (result != null) {
                result.success(null);
            }
        }
    }

    public boolean contain(String method) {
        // Null or empty names return false before toLowerCase runs; "GameLoadFailed" matches
        // because it lowercases to "gameloadfailed".
        return !TextUtils.isEmpty(method) && ArrayUtils.contains(methodNames, method.toLowerCase());
    }

    @Override
    public void onDestroy() {
        mSuperBusinessService = null;
    }
}
