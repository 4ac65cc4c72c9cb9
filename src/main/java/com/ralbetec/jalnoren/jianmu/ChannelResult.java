/*
 * Immutable result of a service-channel call in one of three states (success, not implemented or
 * error), created only through the static factories. encodeCallResult writes it as a JSON object
 * whose keys depend on the state. decodeInvokeResult reads such an object back, checking success
 * first, then notImplemented, and treating anything else as an error.
 */
package com.ralbetec.jalnoren.jianmu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表服务通道调用的返回结果。
 */
public final class ChannelResult {

    private boolean success;
    private boolean notImplemented;
    private String result;
    private String errCode;
    private String errMsg;
    private String errDetail;

    private ChannelResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isNotImplemented() {
        return notImplemented;
    }

    public String getResult() {
        return result;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrDetail() {
        return errDetail;
    }

    /**
     * Example: error("E1", "bad", null) encodes to
     * {"success":false,"errCode":"E1","errMsg":"bad"}, and a success with a null result to
     * {"success":true}. A null errCode leaves its key out, since org.json's put removes a key
     * given a null value.
     */
    public String encodeCallResult() {
        JSONObject result = new JSONObject();
        try {
            result.put(SUCCESS, success);
            if (success) {
                if (this.result != null) {
                    result.put(RESULT, this.result);
                }
            } else if (notImplemented) {
                result.put(NOT_IMPLEMENTED, true);
            } else {
                result.put(ERR_CODE, errCode);
                if (errMsg != null) {
                    result.put(ERR_MSG, errMsg);
                }
                if (errDetail != null) {
                    result.put(ERR_DETAIL, errDetail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static ChannelResult success(String result) {
        ChannelResult r = new ChannelResult();
        r.success = true;
        r.result = result;
        return r;
    }

    public static ChannelResult error(String errCode, String errMsg, String errDetail) {
        ChannelResult r = new ChannelResult();
        r.success = false;
        r.notImplemented = false;
        r.errCode = errCode;
        r.errMsg = errMsg;
        r.errDetail = errDetail;
        return r;
    }

    public static ChannelResult notImplemented() {
        ChannelResult r = new ChannelResult();
        r.success = false;
        r.notImplemented = true;
        return r;
    }

    /**
     * A missing success key or, in the error case, a missing errCode makes getBoolean or getString
     * throw JSONException. An absent result, errMsg or errDetail comes back from optString as an
     * empty string, not null, so decoding does not restore null fields.
     */
    public static ChannelResult decodeInvokeResult(String invokeResult) throws JSONException {
        JSONObject jsonResult = new JSONObject(invokeResult);
        if (jsonResult.getBoolean(SUCCESS)) {
            return ChannelResult.success(jsonResult.optString(RESULT));
        } else if (jsonResult.optBoolean(NOT_IMPLEMENTED)) {
            return ChannelResult.notImplemented();
        } else {
            return ChannelResult.error(jsonResult.getString(ERR_CODE), jsonResult.optString(ERR_MSG), jsonResult.optString(ERR_DETAIL));
        }
    }

    private static final String SUCCESS = "success";
    private static final String NOT_IMPLEMENTED = "notImplemented";
    private static final String RESULT = "result";
    private static final String ERR_CODE = "errCode";
    private static final String ERR_MSG = "errMsg";
    private static final String ERR_DETAIL = "errDetail";

}
