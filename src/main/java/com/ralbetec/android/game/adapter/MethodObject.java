/*
 * Mutable pair of a call's string parameters and the InvokeResult that answers it. Each setter
 * returns this, so both can be set in one chained expression. Both fields stay null until set.
 */
package com.ralbetec.android.game.adapter;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class MethodObject {
    String params;
    InvokeResult invokeResult;

    public String getParams() {
        return params;
    }

    public MethodObject setParams(String params) {
        this.params = params;
        return this;
    }

    public InvokeResult getInvokeResult() {
        return invokeResult;
    }

    public MethodObject setInvokeResult(InvokeResult invokeResult) {
        this.invokeResult = invokeResult;
        return this;
    }
}
