/*
 * Handles business method calls from the game. Methods recognized by the parent go to the parent.
 * "getMiniAppInfo" and "setAdVisibility" are served here through the wrapped service when it
 * implements IProgrammBusinessService. Without that interface, both calls still answer
 * success(null) but reach no host. getVersion reports 4 to callers that read the service version.
 */
package com.ralbetec.android.game.extral.business;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgrammBusinessService extends BaseBusinessService implements ServiceVersionGetter {

    private IProgrammBusinessService mSuperBusinessService;
    /**
     * Read once in the constructor, so the public getter does not see later host changes.
     * getMiniAppInfo asks the host again on each call.
     */
    private boolean isSupportHostPurchasePage = false;

    public ProgrammBusinessService(IBaseBusinessService businessService) {
        super(businessService);
        if (businessService instanceof IProgrammBusinessService) {
            mSuperBusinessService = (IProgrammBusinessService) businessService;
            isSupportHostPurchasePage = mSuperBusinessService.isSupportHostPurchasePage();
        }
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        // contain is inherited. Methods it recognizes bypass the branches below.
        if (contain(method)) {
            super.onMethodCall(method, params, invokeResult);
        } else if (method.equals("getMiniAppInfo")) {
            // With no host interface, the caller receives success(null) instead of a JSON string.
            // With a null invokeResult, the host is never asked.
            if (mSuperBusinessService == null || invokeResult == null) {
                if (invokeResult != null) {
                    invokeResult.success(null);
                }
                return;
            }
            SimpleGameBean gameBean = mSuperBusinessService.getMiniAppInfo();
            if (gameBean != null)
                gameBean.setSupportHostPurchasePage(mSuperBusinessService.isSupportHostPurchasePage());
            Map<Object, Object> map = new HashMap<>();
            // A null bean leaves the map empty, and the empty map is still serialized and
            // returned.
            if (gameBean != null) {
                // ageGroup comes from the global BBGame, not from the bean.
                map.put("ageGroup", BBGame.getInstance().getAgeGroup());
                map.put("appName", gameBean.getName());
                map.put("programId", gameBean.getGameId());
                map.put("versionCode", gameBean.getVerID());
                map.put("versionName", gameBean.getVersion());
                map.put("isVipProgram", gameBean.isVip());
                map.put("isSupportHostPurchasePage", gameBean.isSupportHostPurchasePage());
            }
            invokeResult.success(GsonUtils.toJson(map));
            if (BBGame.getInstance().isDebug()) {
                L.e("自研--", GsonUtils.toJson(map));
            }
        } else if (method.equals("setAdVisibility")) {
            // If params is malformed or has no "visible" key, visibility stays false, and false is
            // passed to the host.
            boolean visibility = false;
            try {
                JSONObject json = new JSONObject(params);
                visibility = json.optBoolean("visible");
            } catch (JSONException e) {
                L.e("onMethodCall: " + "BusinessService解析参数失败:" + e.getMessage());
            }
            if (mSuperBusinessService != null) {
                mSuperBusinessService.setAdVisibility(visibility);
            }
            if (invokeResult != null) {
                invokeResult.success(null);
            }
        } else {
            // Any other method is reported as not implemented.
            if (invokeResult != null)
                invokeResult.notImplemented();
        }
    }

    public boolean isSupportHostPurchasePage() {
        return isSupportHostPurchasePage;
    }

    @Override
    public int getVersion() {
        return 4;
    }

}
