package com.ralbetec.jalnoren.jianmu;

import java.util.Map;

/**
 * 异常上报器
 */
public interface ExceptionReporter {

    /**
     * 用于上报一个异常。
     *
     * @param t 异常对象
     */
    void reportException(Throwable t);

    /**
     * 用于上报一个不含异常对象的错误信息。
     *
     * @param message   错误信息
     * @param detail    详细信息
     * @param extraInfo 附加信息
     */
    void reportExceptionMessage(String message, String detail, Map<String, String> extraInfo);

    /**
     * 上报 Webview 崩溃
     *
     * @param hasRendererGone 是否已挂
     */
    void reportWebviewRenderProcessGone(boolean hasRendererGone);

}
