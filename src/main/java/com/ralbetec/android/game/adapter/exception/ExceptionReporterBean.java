/*
 * Holds one Throwable so GsonUtils can build it from the JSON arguments of the reportException
 * call in ExceptionReporterService.
 */
package com.ralbetec.android.game.adapter.exception;

public class ExceptionReporterBean {
    Throwable catchThrowable;

    public ExceptionReporterBean(Throwable catchThrowable) {
        this.catchThrowable = catchThrowable;
    }

    public Throwable getCatchedThrowable() {
        return catchThrowable;
    }

    public void setCatchedThrowable(Throwable catchThrowable) {
        this.catchThrowable = catchThrowable;
    }
}
