/*
 * Reply value with a fixed code, message and data; BBRoute.openProtocol sets callbackName
 * afterwards, before toJson turns it into the reply text.
 */
package com.ralbetec.jalnoren.base.route;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 路由回复：{"code":0,"msg":"success","data":...,"callbackName":"..."}，没有数据或回调名时不带该字段
 */
public class BBRouteResponse {

    private static final Gson GSON = new Gson();

    /**
     * Code values come from the BBRoute CODE_* constants used by its factories.
     */
    private final int code;
    private final String msg;
    private final JsonElement data;
    private String callbackName;

    public BBRouteResponse(int code, String msg, JsonElement data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        // Null or JSON null data leaves the data key out, e.g. {"code":0,"msg":"success"}.
        if (data != null && !data.isJsonNull()) {
            json.add("data", data);
        }
        // An empty name, which is the request's default, is left out as well.
        if (callbackName != null && !callbackName.isEmpty()) {
            json.addProperty("callbackName", callbackName);
        }
        return GSON.toJson(json);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
