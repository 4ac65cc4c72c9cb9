/*
 * Starts a payment and reports its outcome to a web page as a JS call posted on the RxBus
 * "WEBVIEW_LOAD_JS" event. requestPay builds one callback that turns success or failure into
 * sendTradeResult. When the parameters carry a non-empty "type", a verification dialog must
 * succeed before the payment method is launched, and a failed check reports failure without
 * launching. No result is sent when callbackName is empty.
 */
package com.jalnoren.route.logic;

import android.text.TextUtils;

import com.jalnoren.listeners.PayMethodCallback;
import com.jalnoren.managers.paymethod.PayMethodInfo;
import com.jalnoren.managers.verify.VerifyHelper;
import com.jalnoren.plugins.facade.PayMethodLauncher;
import com.jalnoren.utils.JsCallBuilder;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.utils.RxBus;
import com.ralbetec.jalnoren.verify.base.listener.IVerifyFailListener;
import com.ralbetec.jalnoren.verify.base.listener.IVerifySuccessListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestHandler {
    /**
     * Source-only marker for strings meant to be "1" or "0"; nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStatus {
        String SUCCEEDED = "1";
        String FAILED = "0";
    }

    /**
     * 给JS发送支付结果
     */
    private void sendTradeResult(String callbackName, String merchantNo, String tradeNo, @PayStatus String tradeStatus) {
        // Without a callback name there is no JS function to call, so the result is dropped.
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Empty fields are left out, so a failure result is just {"TradeStatus":"0"}.
            if (!TextUtils.isEmpty(merchantNo)) {
                jsonObject.put("MerchantNo", merchantNo);
            }
            if (!TextUtils.isEmpty(tradeNo)) {
                jsonObject.put("TradeNo", tradeNo);
            }
            if (!TextUtils.isEmpty(tradeStatus)) {
                jsonObject.put("TradeStatus", tradeStatus);
            }
            // The post sits inside the try, so a JSONException skips it and the page gets no
            // result at all.
            RxBus.get().post("WEBVIEW_LOAD_JS", JsCallBuilder.build(callbackName, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestPay(String payData, final String callbackName, JSONObject jsonObject) {
        final PayMethodCallback payCallback = new PayMethodCallback() {
            @Override
            public void onSuccess(@Nullable PayMethodInfo payMethodInfo) {
                // A null info still counts as success and is sent without merchant or trade
                // numbers.
                if (payMethodInfo == null) {
                    sendTradeResult(callbackName, "", "", PayStatus.SUCCEEDED);
                    return;
                }
                sendTradeResult(callbackName, payMethodInfo.getMerchantNo(), payMethodInfo.getTradeNo(), PayStatus.SUCCEEDED);
            }

            @Override
            public void onFail() {
                sendTradeResult(callbackName, "", "", PayStatus.FAILED);
            }
        };

        // 没有type时直接调起支付
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("type"))) {
            // A null parameter object is treated the same as a missing "type".
            PayMethodLauncher.launchPayMethod(payData, payCallback);
        } else {
            // 有type时先做一次授权校验
            VerifyHelper.createVerifyBuilder()
                    .setTitleKind(1)
                    //不播放声音
                    .setRequestVoice(false)
                    .setPlace("网页")
                    //权限返回类型
                    .setRequestCode(14002)
                    //注册回调
                    .addSuccessListener(new IVerifySuccessListener() {
                        @Override
                        public void onVerifySuccess(boolean tag) {
                            // Payment is launched only after verification succeeds; the tag
                            // argument is not used.
                            PayMethodLauncher.launchPayMethod(payData, payCallback);
                        }
                    })
                    .addFailListener(new IVerifyFailListener() {
                        @Override
                        public void onVerifyFail(boolean tag) {
                            // Verification failure sends the same FAILED result as a payment
                            // failure, so the page cannot tell the two apart.
                            sendTradeResult(callbackName, "", "", PayStatus.FAILED);
                        }
                    }).show(AppContextHolder.getContext());
        }

    }
}
