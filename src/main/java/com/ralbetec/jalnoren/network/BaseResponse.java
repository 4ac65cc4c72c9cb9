package com.ralbetec.jalnoren.network;

import com.google.gson.annotations.SerializedName;

/**
 * The servers' answer envelope: {@code {"ResultCode", "ResultMessage", "Data"}} (lower-case keys are
 * read too). Code "0" is success.
 */
public class BaseResponse<T> {
    @SerializedName(value = "ResultCode", alternate = {"resultCode"})
    private String code;
    @SerializedName(value = "ResultMessage", alternate = {"resultMessage"})
    public String message;
    @SerializedName(value = "Data", alternate = {"data"})
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
