/*
 * Receives a payment outcome as a type code and an error message.
 */
package com.jalnoren.interfaces;

/**
 * 支付结果
 */
public interface PayCallback {

    void onResult(int type, String errMsg);
}
