/*
 * Host-supplied sink for tagged debug, warning and error messages; warnings and errors may carry a
 * throwable.
 */
package com.ralbetec.jalnoren.jianmu;

/**
 * 调试日志记录器，由宿主实现并传入运行时（可为null）
 */
public interface Logger {

    void d(String tag, String message);

    void w(String tag, String message);

    void w(String tag, String message, Throwable throwable);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
