/*
 * Gson model of a server reply. Each field maps to its capitalised key or its lower-case
 * alternate, and isSuccess compares the code text with "0".
 */
package com.ralbetec.jalnoren.bbnetwork;

import com.google.gson.annotations.SerializedName;

/**
 * The servers' answer envelope: {@code {"ResultCode", "ResultMessage", "Data"}} (lower-case keys are
 * read too). Code "0" is success.
 */
public class BBResponse<T> {
    @SerializedName(value = "ResultCode", alternate = {"resultCode"})
    private String code;
    @SerializedName(value = "ResultMessage", alternate = {"resultMessage"})
    private String message;
    @SerializedName(value = "Data", alternate = {"data"})
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    /**
     * A missing or null code is not success; nor is "00" or " 0", since the text must match
     * exactly.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
}
