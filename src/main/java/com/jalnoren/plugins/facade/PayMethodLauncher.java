/*
 * Reads productId from the payData JSON and starts a purchase through PurchasesFacade. It then
 * reads merchantNo and tradeNo from the order JSON the plugin returns into a PayMethodInfo for the
 * callback.
 */
package com.jalnoren.plugins.facade;

import com.jalnoren.listeners.PayMethodCallback;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.managers.paymethod.PayMethodInfo;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * 网页支付：payData 为 {"productId","productName"}，交给内购插件；
 * 插件返回的订单 JSON 中 merchantNo、tradeNo 交给回调
 */
public class PayMethodLauncher {

    public static void launchPayMethod(String payData, PayMethodCallback callback) {
        JSONObject data;
        try {
            // Input that cannot be parsed fails before any purchase starts.
            data = new JSONObject(payData);
        } catch (JSONException | NullPointerException e) {
            callback.onFail();
            return;
        }
        // optString gives "" for a missing key, so a missing productId fails the same way as a
        // missing plugin.
        String productId = data.optString("productId");
        if (productId.isEmpty() || PurchasesFacade.INSTANCE.getPurchasesPlugin() == null) {
            callback.onFail();
            return;
        }
        PurchasesFacade.INSTANCE.pay(data(productId), new Observer<String>() {
            @Override
            public void onNext(String order) {
                JSONObject json;
                try {
                    json = new JSONObject(order);
                } catch (JSONException | NullPointerException e) {
                    // An order that is not JSON still counts as success, but comes with null info,
                    // so the callback has to handle null.
                    callback.onSuccess(null);
                    return;
                }
                // Missing fields come through as empty strings.
                callback.onSuccess(new PayMethodInfo(json.optString("merchantNo"), json.optString("tradeNo")));
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach the callback without any detail.
                callback.onFail();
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
