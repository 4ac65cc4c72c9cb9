/*
 * Starts a purchase of productId through PurchasesFacade and maps the Observer outcome to
 * PayCallback codes. Only productId is passed on; activity and productName are not used.
 */
package com.jalnoren.plugins.facade;

import android.app.Activity;

import com.jalnoren.interfaces.PayCallback;
import com.jalnoren.managers.paymethod.PayMethodData;

import rx.Observer;

/**
 * 网页发起的原生支付：交给内购插件，结果 type 0 成功、1 失败（没有内购插件时直接失败）
 */
public class PayManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;

    public static void pay(Activity activity, String productId, String productName, PayCallback callback) {
        // When no purchases plugin is registered, the callback gets a failure at once, inside pay.
        if (PurchasesFacade.INSTANCE.getPurchasesPlugin() == null) {
            callback.onResult(RESULT_FAILED, "purchases unavailable");
            return;
        }
        PurchasesFacade.INSTANCE.pay(data(productId), new Observer<String>() {
            @Override
            public void onNext(String result) {
                // Every onNext result is reported as a success; onCompleted adds nothing.
                callback.onResult(RESULT_SUCCESS, result);
            }

            @Override
            public void onError(Throwable e) {
                // A null error message is passed as the text "null".
                callback.onResult(RESULT_FAILED, String.valueOf(e.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private static PayMethodData data(String productId) {
        PayMethodData data = new PayMethodData();
        data.setProductId(productId);
        return data;
    }
}
