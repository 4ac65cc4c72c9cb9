/*
 * Bridges string-named calls into an injected IAdService for banner ads. onMethodCall picks a
 * branch by method name. createBanner parses the message into an AdPositionBean, checks it against
 * the app screen size and its alignment fields, then returns the banner id from the implementation
 * through result. show, hide and destroy forward the message's "id" field. disableReservedAd posts
 * an event. Once onDestroy clears the implementation, createBanner reports NO SERVICE, and the
 * other calls still succeed but do nothing.
 */
package com.ralbetec.android.game.adapter.ad;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:接口
 */
public class AdService implements MethodCallHandler, ServiceVersionGetter {
    private IAdService iAdService;

    public AdService(IAdService iAdService) {
        this.iAdService = iAdService;
    }

    @Override
    public void onMethodCall(String method, String message, InvokeResult result) {
        // A method name that matches no branch falls through every test, so result is never called
        // for it.
        if (method.equals("createBanner")) {
            AdPositionBean adPositionBean = GsonUtils.fromJson(message, AdPositionBean.class);
            if (adPositionBean == null) {
                String desc = "广告坐标参数获取失败";
                if (result != null) {
                    result.error("PARAM", desc, null);
                }
                return;
            }

            //检验广告坐标参数传递是否正确
            if (adPositionBean.left < 0 || adPositionBean.top < 0) {
                if (result != null) {
                    result.error("PARAM", "广告坐标参数传递错误", "左上超出屏幕");
                }
                return;
            }
            int sw = ScreenUtils.getAppScreenWidth();
            int sh = ScreenUtils.getAppScreenHeight();
            // Doubles are compared with whole pixel sizes, so a right edge exactly equal to sw is
            // still accepted.
            if (adPositionBean.right > sw || adPositionBean.bottom > sh) {
                if (result != null) {
                    result.error("PARAM", "广告坐标参数传递错误", "右下超出屏幕 sw = " + sw + ", sh = " + sh);
                }
                return;
            }
            // A missing or empty alignment is rejected here, and the literal text "null" is
            // rejected next. Other values are not checked against the ALIGN_ constants.
            if (TextUtils.isEmpty(adPositionBean.horizontalAlign)
                    || TextUtils.isEmpty(adPositionBean.verticalAlign)) {
                if (result != null) {
                    result.error("PARAM", "广告坐标参数传递错误", "未传递水平或垂直对齐方式");
                }
                return;
            }
            if ("null".equals(adPositionBean.horizontalAlign) ||
                    "null".equals(adPositionBean.verticalAlign)) {
                if (result != null) {
                    result.error("PARAM", "广告坐标参数传递错误", "水平或垂直对齐方式为null");
                }
                return;
            }

            if (iAdService != null) {
                // An InvokeFailException from the implementation becomes a PARAM error carrying
                // its message. Whatever id comes back, null included, is passed to success as it
                // is.
                try {
                    String bannerId = iAdService.createBanner(adPositionBean);
                    if (result != null) {
                        result.success(bannerId);
                    }
                } catch (InvokeFailException e) {
                    e.printStackTrace();
                    if (result != null) {
                        result.error("PARAM", "广告位创建失败！", e.getMessage());
                    }
                }
            } else {
                String desc = "无广告服务注入，无法创建广告位";
                if (result != null) {
                    result.error("NO SERVICE", desc, null);
                }
            }

        } else if (method.equals("show")) {
            if (iAdService != null) {
                // If the message is not JSON, or it has no "id", bannerId stays "" and the call is
                // still forwarded. Result always reports success, even when no service is set.
                String bannerId = "";
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    bannerId = jsonObject.optString("id");
                } catch (JSONException e) {
                    L.e("onMethodCall: BusinessService解析参数失败:" + e.getMessage());
                }
                iAdService.showBanner(bannerId);
            }
            if (result != null) {
                result.success(null);
            }
        } else if (method.equals("hide")) {
            if (iAdService != null) {
                String bannerId = "";
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    bannerId = jsonObject.optString("id");
                } catch (JSONException e) {
                    L.e("onMethodCall: BusinessService解析参数失败:" + e.getMessage());
                }
                iAdService.hideBanner(bannerId);
            }
            if (result != null) {
                result.success(null);
            }
        } else if (method.equals("destroy")) {
            if (iAdService != null) {
                String bannerId = "";
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    bannerId = jsonObject.optString("id");
                } catch (JSONException e) {
                    L.e("onMethodCall: BusinessService解析参数失败:" + e.getMessage());
                }
                iAdService.destroyBanner(bannerId);
            }
            if (result != null) {
                result.success(null);
            }
        } else if (method.equals("disableReservedAd")) {
            // 发送停用预留广告的事件通知
            if (iAdService != null) {
                // This posts a GameLoadEvent built with 5 on the default EventBus, and only while
                // an implementation is injected.
                EventBus.getDefault().post(new GameLoadEvent(5));
            }
            if (result != null) {
                result.success(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Every later call then takes the no-service path.
        iAdService = null;
    }

    @Override
    public int getVersion() {
        return 2;
    }
}
