/*
 * Interface for reporting a handler's progress values through setProgressData, then finishing with
 * or without a return value.
 */
package com.ralbetec.jalnoren.jianmu.webview;

public interface CompletionHandler<T> {

    public void setProgressData(T value);

    public void complete(T retValue);

    public void complete();
}
