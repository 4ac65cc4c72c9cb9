/*
 * Routes log calls from the game to the app logger: onMethodCall reads the "message" field from
 * the JSON arguments, logs it at debug, warn or error level and answers success with no value. Any
 * other method name gets no answer.
 */
package com.ralbetec.android.game.adapter.log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏日志输出
 */
public class LogService implements MethodCallHandler {

    @Override
    public void onDestroy() {
    }

    @Override
    public void onMethodCall(String method, String arguments, InvokeResult invokeResult) {
        // The message is parsed before the method is checked; if parsing fails, getValue logs the
        // failure and returns "", and that empty message is still logged.
        String msg = getValue(arguments,"message");
        switch (method) {
            case "debug":
                L.d(msg);
                invokeResult.success(null);
                break;
            case "warn":
                L.w(msg);
                invokeResult.success(null);
                break;
            case "error":
                L.e(msg);
                invokeResult.success(null);
                break;
            default:
                break;
        }
    }

    private String getValue(String originVal,String key){
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(originVal);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            L.e("LogService:解析参数失败 "+e.getMessage());
        }
        return value;
    }
}
