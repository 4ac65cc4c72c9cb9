/*
 * One-shot reply handle for a single service method call: success, error and notImplemented each
 * pass first through checkDuplicateInvoke, which lets only the first of them proceed. Later
 * replies are reported as a RuntimeException through the optional ExceptionReporter, or logged
 * with L.e when none was given.
 */
package com.ralbetec.jalnoren.jianmu;

import com.ralbetec.android.base.util.L;

/**
 * 代表方法调用的结果。
 *
 */
public class InvokeResult {

    private final String service;
    private final String method;
    private final String params;
    private boolean hasInvoked;
    private final ExceptionReporter exceptionReporter;

    public InvokeResult(String service, String method, String params) {
        this(service, method, params, null);
    }

    public InvokeResult(String service, String method, String params, ExceptionReporter exceptionReporter) {
        this.service = service;
        this.method = method;
        this.params = params;
        this.hasInvoked = false;
        this.exceptionReporter = exceptionReporter;
    }

    /**
     * Returns true and sets the flag on the first call, and false on every later one. For service
     * "A", method "b" and null params the message names only A and b; non-null params are appended
     * as a third part.
     */
    protected boolean checkDuplicateInvoke() {
        if (hasInvoked) {
            StringBuilder message = new StringBuilder("重复调用结果，服务[");
            message.append(service);
            message.append("]，方法[");
            message.append(method);
            message.append("]");
            if (params != null) {
                message.append("，参数[");
                message.append(params);
                message.append("]");
            }
            String errorInfo = message.toString();
            if (exceptionReporter != null) {
                exceptionReporter.reportException(new RuntimeException(errorInfo));
            } else {
                L.e(errorInfo);
            }
            return false;
        }
        hasInvoked = true;
        return true;
    }

    public void success(String result) {
        if (!checkDuplicateInvoke()) {
            return;
        }
    }

    public void error(String errCode, String errMsg, String errDetail) {
        if (!checkDuplicateInvoke()) {
            return;
        }
    }

    public void notImplemented() {
        if (!checkDuplicateInvoke()) {
            return;
        }
    }

}
