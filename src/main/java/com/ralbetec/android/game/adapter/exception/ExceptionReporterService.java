/*
 * Passes errors from the bridge to the "bugly" module. reportException parses the arguments into
 * an ExceptionReporterBean and forwards its Throwable, while reportExceptionMessage parses an
 * ExceptionExtraMessageBean and forwards its message and extra info. Both answer success with null
 * even when the module is absent and nothing is reported.
 */
package com.ralbetec.android.game.adapter.exception;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBug;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

public class ExceptionReporterService implements MethodCallHandler {
    @Override
    public void onMethodCall(String method, String args, InvokeResult result) {
        // The module is looked up on every call, so one registered after this handler was created
        // is still used.
        IBug bug = (IBug) BBModuleManager.checkModule("bugly");
        switch (method) {
            case "reportException":
                if (bug != null) {
                    ExceptionReporterBean bean = GsonUtils.fromJson(args, ExceptionReporterBean.class);
                    bug.reportException(bean.getCatchedThrowable());
                }
                result.success(null);
                break;
            case "reportExceptionMessage":
                if (bug != null) {
                    ExceptionExtraMessageBean extraMessageBean = GsonUtils.fromJson(args, ExceptionExtraMessageBean.class);
                    bug.reportExceptionMessage(extraMessageBean.getMessage(), extraMessageBean.getExtraInfo());
                }
                result.success(null);
                break;
        }
    }

    @Override
    public void onDestroy() {

    }
}
