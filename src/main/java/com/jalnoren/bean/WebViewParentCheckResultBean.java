/*
 * Pairs the name of the JS method to call after a parent check with its result; both are set in
 * the constructor and nothing changes them.
 */
package com.jalnoren.bean;

/**
 * 网页家长验证结果：验证后要调用的 JS 方法与结果
 */
public class WebViewParentCheckResultBean {

    private String callMethodName;
    private String result;

    public WebViewParentCheckResultBean(String callMethodName, String result) {
        this.callMethodName = callMethodName;
        this.result = result;
    }

    public String getCallMethodName() {
        return callMethodName;
    }

    public String getResult() {
        return result;
    }
}
