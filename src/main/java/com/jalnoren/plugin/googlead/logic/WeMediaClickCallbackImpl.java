/*
 * Handles action states reported for a WeMedia item. Each actionState call replaces the stored
 * success callback, cancel callback and action type, posts a JSON record built from the appKey
 * param to ParentCheckManager, and then branches on the type. Market jumps report an action
 * through WeMediaFacade when a jump is possible and otherwise run the success callback. Install
 * and open run it directly, download checks the network before posting and running it, and
 * downloading shows a toast. runSuccessCallback and runCancelCallback act on the callbacks from
 * the most recent actionState call.
 */
package com.jalnoren.plugin.googlead.logic;

import com.jalnoren.bean.WeMediaCallbackInfo;
import com.jalnoren.interfaces.WeMediaCallback;
import com.jalnoren.managers.ParentCheckManager;
import com.jalnoren.plugins.facade.WeMediaFacade;
import com.jalnoren.utils.ListUtil;
import com.jalnoren.utils.ToastUtils;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.utils.NetUtil;

import java.util.Map;

public class WeMediaClickCallbackImpl implements WeMediaCallback {
    private static final String TAG = "WebBusWeMediaClickCallbackImpl";
    private Runnable successCallback;
    private Runnable cancelCallback;
    /**
     * Set by actionState before postWeMediaInfo runs, so each posted record carries the current
     * type.
     */
    private int actionType;

    private void postWeMediaInfo(Map<String, String> params){
        if (ListUtil.isEmpty(params)) {
            LogUtil.i(TAG, "postWeMediaInfo map is null or empty");
            return;
        }

        String appKey = params.get("appKey");
        WeMediaCallbackInfo callbackInfo = new WeMediaCallbackInfo(appKey, actionType);
        String callbackInfoJson = JsonUtil.toJson(callbackInfo);
        ParentCheckManager.getInstance().postCallbackInfo(callbackInfoJson);
    }

    private void showDownloadingToast(){
        ToastUtils.show("下载中...");
    }

    private void handleDownload(Map<String, String> params){
        // Offline downloads show a warning and post nothing, so the success callback is not run.
        if (!NetUtil.isNetActive()) {
            ToastUtils.showWarning("网络不给力，请检查网络设置");
            return;
        }
        postWeMediaInfo(params);
        runSuccessCallback();
    }

    private void handleMarketJump(Map<String, String> params){
        // params must be non-null for action 1, since get is called here without a check.
        String appKey = params.get("appKey");
        if (WeMediaFacade.canJumpToMarket(appKey)) {
            // When the market jump is possible, only the report is sent and the success callback
            // is not run.
            WeMediaFacade.reportAction(appKey, params.get("appName"), "7", "A005");
        } else {
            runSuccessCallback();
        }
    }

    @Override
    public void actionState(int actionType, Map<String, String> params, Runnable successCallback, Runnable cancelCallback) {
        this.successCallback = successCallback;
        this.cancelCallback = cancelCallback;
        this.actionType = actionType;

        // Download (4) is not posted here because handleDownload posts only after the network
        // check passes, so it is posted once and never while offline.
        if (4 != actionType) {
            postWeMediaInfo(params);
        }

        // Types outside 1 to 7 fall through with no action beyond the post above.
        switch (actionType) {
            case 1://正在跳转市场
                LogUtil.i(TAG, "跳转市场");
                handleMarketJump(params);
                break;

            case 2://安装APP
                LogUtil.i(TAG, "安装app");
                runSuccessCallback();
                break;

            case 3://打开APP
                LogUtil.i(TAG, "打开app");
                runSuccessCallback();
                break;

            case 4://下载
                LogUtil.i(TAG, "下载");
                handleDownload(params);
                break;

            case 5://下载中
                LogUtil.i(TAG, "下载中");
                showDownloadingToast();
                break;

            case 6://下载完成
                LogUtil.i(TAG, "下载完成");

                break;

            case 7://安装完成
                LogUtil.i(TAG, "安装完成");
                break;
        }
    }

    public void runCancelCallback() {
        if (cancelCallback != null) {
            cancelCallback.run();
        }
    }

    @Override
    public boolean filterCallback() {
        return false;
    }

    /**
     * Runs the success callback stored by the last actionState call; does nothing if that callback
     * was null.
     */
    public void runSuccessCallback() {
        if (successCallback != null) {
            successCallback.run();
        }
    }

}
