/*
 * Abstract ExceptionReporter that forwards throwables to the module registered as "bugly", looked
 * up once in the constructor; when that module is absent, reportException does nothing.
 */
package com.ralbetec.android.game.adapter.exception;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBug;
import com.ralbetec.jalnoren.jianmu.ExceptionReporter;

import java.util.Map;

public abstract class BuglyExceptionReporter implements ExceptionReporter {
    private String msgPr;
    private IBug bug;

    public BuglyExceptionReporter(String msgPr) {
        this.msgPr = msgPr;
        bug = (IBug) BBModuleManager.checkModule("bugly");
    }

    @Override
    public void reportException(Throwable t) {
        if (bug != null) {
            bug.reportException(t);
        }
    }

    @Override
    public void reportExceptionMessage(String message, String type, Map<String, String> map) {

    }

}
