/*
 * Holds one pending InvokeResult and answers it at most once with a small JSON object carrying the
 * success flag.
 */
package com.ralbetec.android.game.adapter.payment;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.io.Serializable;

public class PaymentServiceReceive implements Serializable {

    private InvokeResult resultCallback;

    public PaymentServiceReceive(InvokeResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void sendResult(boolean isSuccess) {
        if (resultCallback != null) {
            resultCallback.success("{ \"success\": " + isSuccess + "}");
        }
        // Clearing the callback makes later sendResult calls do nothing.
        resultCallback = null;
    }
}
