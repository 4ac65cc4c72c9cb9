package com.ralbetec.jalnoren.base.route;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * 一次路由请求，由 scheme://classify/action?params 解析而来。params 是一个 JSON 对象，
 * 或 key=value&amp;key=value（值经过 URL 编码）
 */
public class BBRouteRequest {

    private static final Gson GSON = new Gson();

    private final int platform;
    private final String classify;
    private final String actionName;
    private final String params;
    /**
     * Returned as is by getParamObject and changed by addParam, so such changes show in every
     * getter.
     */
    private final JsonObject paramObject;

    private BBRouteRequest(int platform, String classify, String actionName, String params, JsonObject paramObject) {
        this.platform = platform;
        this.classify = classify;
        this.actionName = actionName;
        this.params = params;
        this.paramObject = paramObject;
    }

    /**
     * 解析协议地址；不是 scheme://classify/action 的形式，或参数不是合法 JSON 时返回 null
     */
    public static BBRouteRequest parse(int platform, String uri) {
        if (uri == null) {
            return null;
        }
        int start = uri.indexOf("://");
        // A scheme at index 0 (none before "://") or no "://" at all means this is not a protocol
        // address.
        if (start <= 0) {
            return null;
        }
        String rest = uri.substring(start + 3);
        String params = "";
        // Everything after the first '?' is params, so a '?' inside a value stays in the params.
        int query = rest.indexOf('?');
        if (query >= 0) {
            params = rest.substring(query + 1);
            rest = rest.substring(0, query);
        }
        int slash = rest.indexOf('/');
        if (slash <= 0 || slash == rest.length() - 1) {
            return null;
        }
        String classify = rest.substring(0, slash);
        String action = rest.substring(slash + 1);
        // One trailing slash is dropped, so "a/b/" routes like "a/b".
        if (action.endsWith("/")) {
            action = action.substring(0, action.length() - 1);
        }
        JsonObject object = new JsonObject();
        String trimmed = params.trim();
        // Params starting with '{' must parse as a JSON object; anything else there, such as "{x",
        // rejects the whole request.
        if (trimmed.startsWith("{")) {
            try {
                object = JsonParser.parseString(trimmed).getAsJsonObject();
            } catch (RuntimeException e) {
                return null;
            }
        } else if (!trimmed.isEmpty()) {
            // Example: "id=7&name=a%20b" gives {"id":"7","name":"a b"}; every value stays a
            // string, and pieces without '=' or with an empty key are skipped.
            for (String pair : trimmed.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    object.addProperty(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        // params keeps the raw text from before decoding.
        return new BBRouteRequest(platform, classify, action, params, object);
    }

    public int getPlatform() {
        return platform;
    }

    public String getClassify() {
        return classify;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * 未经解析的参数文本
     */
    public String getParams() {
        return params;
    }

    /**
     * 解析后的全部参数
     */
    public JsonObject getParamObject() {
        return paramObject;
    }

    public void addParam(String key, String value) {
        paramObject.addProperty(key, value);
    }

    /**
     * JSON null is treated like a missing key.
     */
    private JsonElement get(String key) {
        JsonElement element = paramObject.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public String getStringParam(String key, String defValue) {
        JsonElement element = get(key);
        if (element == null) {
            return defValue;
        }
        // Primitives give their text, so 7 and "7" both read as "7"; arrays and objects give their
        // JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * 网址参数：整体经过 URL 编码（含 "%3A%2F%2F"）时先解码
     */
    public String getUrlParam(String key) {
        String url = getStringParam(key, "");
        // Decodes only a value that looks wholly encoded, so a plain address with escapes in its
        // query is not decoded twice.
        if (url.contains("%3A%2F%2F") || url.contains("%3a%2f%2f")) {
            url = Uri.decode(url);
        }
        return url;
    }

    /**
     * Parsed as a double and then truncated: "3.9" gives 3, "1e3" gives 1000, and "abc" gives the
     * default.
     */
    public int getIntParam(String key, int defValue) {
        Double value = number(key);
        return value == null ? defValue : value.intValue();
    }

    public long getLongParam(String key, long defValue) {
        Double value = number(key);
        return value == null ? defValue : value.longValue();
    }

    public double getDoubleParam(String key, double defValue) {
        Double value = number(key);
        return value == null ? defValue : value;
    }

    private Double number(String key) {
        String text = getStringParam(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Trimmed first, so " 5 " reads as 5.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * true/1 为真，false/0 为假，其他值取默认值
     */
    public boolean getBooleanParam(String key, boolean defValue) {
        String text = getStringParam(key, null);
        // Case is ignored for true and false, but the text is not trimmed, so " true" gives the
        // default.
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        return defValue;
    }

    /**
     * 数组参数（也可以是数组的 JSON 文本），按 type 转换；没有或格式不对时为空数组
     */
    public <T> T getListParam(String key, Type type) {
        JsonElement element = get(key);
        try {
            // A string value is parsed as JSON, so "[1,2]" sent as text works like the array
            // [1,2].
            if (element != null && element.isJsonPrimitive()) {
                element = JsonParser.parseString(element.getAsString());
            }
            if (element != null && element.isJsonArray()) {
                return GSON.fromJson(element, type);
            }
        } catch (RuntimeException ignored) {
            // 格式不对时同没有
        }
        // Missing, non-array or unparsable values give an empty result of the requested type
        // rather than null.
        return GSON.fromJson("[]", type);
    }

    /**
     * 对象参数（也可以是对象的 JSON 文本）；没有或不是对象时为 null
     */
    public JsonObject getJsonObjectParam(String key) {
        JsonElement element = get(key);
        try {
            // Same string-to-JSON step as getListParam; a string that is not valid JSON gives
            // null.
            if (element != null && element.isJsonPrimitive()) {
                element = JsonParser.parseString(element.getAsString());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    @Override
    public String toString() {
        // Uses the raw params, so an empty query prints as "classify/action?".
        return classify + "/" + actionName + "?" + params;
    }
}
