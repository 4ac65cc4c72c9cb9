/*
 * Serves key-value storage calls from the game on top of SpUtil, using the preference store named
 * by spName. Each call reads key, and for set also value, from the JSON data. get and getSync
 * answer with a JSON object holding the stored string, has answers with a boolean, and set, delete
 * and deleteSync answer with null. The sync and async variants share one path.
 */
package com.ralbetec.android.game.adapter.persist;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PersistService implements MethodCallHandler {

    //sp使用的名称，默认为 undefined，防止可能存在的调用却没有设置名称的问题
    private String spName = "undefined";

    /**
     * Affects only calls made after it, because each operation looks up the store by name every
     * time.
     */
    public void setSpName(String spName) {
        this.spName = spName;
    }

    @Override
    public void onMethodCall(String method, String data, InvokeResult result) {
        String key = getValue(data, "key");
        String value;
        switch (method) {
            case "set":
                value = getValue(data, "value");
                SpUtil.getInstance(this.spName).set(key, value);
                result.success(null);
                break;
            case "get":
            case "getSync"://同步方法，统一处理
                // A missing key reads as an empty string, so the reply is then a value field
                // holding an empty string.
                value = SpUtil.getInstance(this.spName).get(key, "");
                //数据是json格式
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", value);
                    String jsonStr = jsonObject.toString();
                    result.success(jsonStr);
                } catch (JSONException e) {
                    L.e("PersistService onMethodCall() get json转换错误: " + e.getMessage());
                }
                break;
            case "has":
                boolean has = SpUtil.getInstance(this.spName).has(key);
                // For example, a stored key yields { "has": true }.
                String hasJson = "{ \"has\": " + has + " }";
                result.success(hasJson);
                break;
            case "delete":
            case "deleteSync"://同步方法，统一处理
                SpUtil.getInstance(this.spName).delete(key);
                result.success(null);
                break;
            default:
                break;
        }
    }

    private String getValue(String data, String key) {
        // Returns an empty string both when data is not valid JSON and when the key is absent, so
        // callers cannot tell the two apart.
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            L.e("onMethodCall: PersistService解析参数失败:" + e.getMessage());
        }
        return value;
    }

    @Override
    public void onDestroy() {

    }
}
