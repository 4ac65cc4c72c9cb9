package com.ralbetec.jalnoren.network.bean;

/** A failed request as the callers show it: a code, a short reason and the readable message. */
public class ErrorEntity {
    public String errType;
    public String errMsg;
    public String message;

    public ErrorEntity(String errType, String errMsg, String message) {
        this.errType = errType;
        this.errMsg = errMsg;
        this.message = message;
    }
}
