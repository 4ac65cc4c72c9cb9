/*
 * Read-only holder of a message and its extra-info map for reportExceptionMessage; the class has
 * only getters.
 */
package com.ralbetec.android.game.adapter.exception;

import java.util.Map;

/**
 * reportExceptionMessage 的参数：message 错误信息，extraInfo 附加信息
 */
public class ExceptionExtraMessageBean {
    private String message;
    private Map<String, String> extraInfo;

    public String getMessage() {
        return message;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
