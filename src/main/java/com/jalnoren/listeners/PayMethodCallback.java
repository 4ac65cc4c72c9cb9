/*
 * Receives the chosen payment method's info on success, or a bare failure.
 */
package com.jalnoren.listeners;

import com.jalnoren.managers.paymethod.PayMethodInfo;

/**
 * 网页支付结果
 */
public interface PayMethodCallback {

    void onSuccess(PayMethodInfo payMethodInfo);

    void onFail();
}
