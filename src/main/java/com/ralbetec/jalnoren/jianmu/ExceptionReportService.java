/*
 * Channel service that turns "reportExceptionMessage" calls from the H5 page into
 * ExceptionReporter calls, parsing message, detail and extraInfo from the JSON params. Any other
 * method name is ignored, and every call, handled or not, is answered with result.success(null).
 */
package com.ralbetec.jalnoren.jianmu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于接收并处理异常上报的服务
 */
class ExceptionReportService implements MethodCallHandler {

    ExceptionReportService(ExceptionReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        // message is required; detail defaults to an empty string and a missing extraInfo object
        // is passed on as null. Any parse failure, including a non-string extraInfo value, is
        // reported instead as a fixed message with the exception text and the raw params.
        if ("reportExceptionMessage".equals(method)) {
            try {
                JSONObject json = new JSONObject(params);
                String message = json.getString("message");
                String detail = json.optString("detail", "");
                JSONObject extraInfoJson = json.optJSONObject("extraInfo");
                reporter.reportExceptionMessage(message, detail, extraInfoJson == null ? null : jsonToMap(extraInfoJson));
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, String> extraInfo = new HashMap<>();
                extraInfo.put("params", params);
                reporter.reportExceptionMessage("H5异常数据解析失败", e.toString(), extraInfo);
            }
        }
        result.success(null);
    }

    private Map<String, String> jsonToMap(JSONObject extraInfoJson) throws JSONException {
        Map<String, String> extraInfo = new HashMap<>();
        Iterator<String> keys = extraInfoJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The cast throws ClassCastException for numbers, booleans or nested objects, which
            // the caller's catch turns into the fallback report.
            String value = (String) extraInfoJson.get(key);
            extraInfo.put(key, value);
        }
        return extraInfo;
    }

    @Override
    public void onDestroy() {
        reporter = null;
    }

    private ExceptionReporter reporter;

}
