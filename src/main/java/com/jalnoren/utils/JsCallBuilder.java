package com.jalnoren.utils;

/**
 * 拼装给网页执行的 JS 调用
 */
public class JsCallBuilder {

    /**
     * 例如 build("onPay", "{\"a\":1}") 得到 javascript:onPay('{"a":1}')
     */
    public static String build(String functionName, String data) {
        String arg = data == null ? "" : data.replace("\\", "\\\\").replace("'", "\\'");
        return "javascript:" + functionName + "('" + arg + "')";
    }
}
