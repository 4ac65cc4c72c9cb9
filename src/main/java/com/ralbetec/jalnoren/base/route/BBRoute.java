/*
 * Keeps a process-wide table of actions keyed by classify/action and runs one per protocol call.
 * openProtocol parses the address into a BBRouteRequest and sends IPC-marked actions to the main
 * process through BBRouteIpc when called elsewhere. Otherwise it invokes the registered
 * BBRouteFunction and serialises its BBRouteResponse. The static get* factories build the
 * responses that actions return, and the optional route callback observes each call handled here.
 */
package com.ralbetec.jalnoren.base.route;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 路由：引擎脚本（platform 1）、网页（3）和应用自身（0）用 scheme://classify/action?params 调用应用功能。
 * 各路由表用 addAction 注册动作；openProtocol 找到动作、执行并返回回复的 JSON 文本。
 * 回复的 code：0 成功，1 失败，2 参数错误，3 格式错误，4 没有这个动作
 */
public class BBRoute {

    private static final String TAG = "BBRoute";

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_PARAM_ERROR = 2;
    public static final int CODE_FORMAT_ERROR = 3;
    public static final int CODE_UNDEFINE = 4;

    /**
     * One shared Gson instance, used only to turn success data into a JSON tree.
     */
    private static final Gson GSON = new Gson();
    /**
     * Concurrent collections let actions be registered and looked up from different threads; a
     * second registration under the same key replaces the first.
     */
    private static final Map<String, BBRouteFunction> actions = new ConcurrentHashMap<>();
    private static final Set<String> ipcActions = ConcurrentHashMap.newKeySet();
    /**
     * Volatile so a callback set on one thread is seen by routes running on other threads.
     */
    private static volatile BBRouteCallback routeCallback;

    private static String key(String classify, String action) {
        return classify + "/" + action;
    }

    public static void addAction(String classify, String action, BBRouteFunction function) {
        actions.put(key(classify, action), function);
    }

    /**
     * 注册在主进程执行的动作（下载、推送、夜间休息等状态只在主进程）
     */
    public static void addIPCAction(String classify, String action, BBRouteFunction function) {
        // An IPC action is also an ordinary action, so the main process finds it in the same table
        // when the call is forwarded there.
        addAction(classify, action, function);
        ipcActions.add(key(classify, action));
    }

    public static boolean isIPCAction(String classify, String action) {
        return ipcActions.contains(key(classify, action));
    }

    public static void setRouteCallback(BBRouteCallback callback) {
        routeCallback = callback;
    }

    /**
     * 执行协议地址对应的动作。地址格式不对时回复格式错误，没有注册的 classify/action 回复 code 4；
     * 请求带 callbackName 参数时回复中带上同名字段
     */
    public static String openProtocol(int platform, String uri) {
        BBRouteRequest request = BBRouteRequest.parse(platform, uri);
        if (request == null) {
            Log.w(TAG, "bad protocol: " + uri);
            return getRequestFormatError("bad protocol: " + uri).toJson();
        }
        // A forwarded call returns the main process's JSON unchanged, and the local callback does
        // not see it.
        if (!BBRouteIpc.isLocal(request)) {
            return BBRouteIpc.dispatch(platform, uri);
        }
        BBRouteFunction function = actions.get(key(request.getClassify(), request.getActionName()));
        // Read once so the same callback sees both the request and the response, even if it is
        // replaced in the meantime.
        BBRouteCallback callback = routeCallback;
        BBRouteResponse response;
        if (function == null) {
            Log.w(TAG, "no action: " + request.getClassify() + "/" + request.getActionName());
            response = new BBRouteResponse(CODE_UNDEFINE,
                    "not found: " + request.getClassify() + "/" + request.getActionName(), null);
        } else {
            // Only registered actions are reported; an unknown action yields code 4 without any
            // callback.
            if (callback != null) {
                callback.onRouteRequest(request);
            }
            try {
                response = function.invoke(request);
            } catch (RuntimeException e) {
                Log.e(TAG, "action failed: " + request, e);
                response = getRequestFailed(String.valueOf(e));
            }
            // An action may return null to mean plain success.
            if (response == null) {
                response = getRequestSuccess();
            }
        }
        // An absent callbackName gives the empty default, which toJson leaves out.
        response.setCallbackName(request.getStringParam("callbackName", ""));
        String json = response.toJson();
        if (function != null && callback != null) {
            callback.onRouteResponse(request, json);
        }
        return json;
    }

    public static BBRouteResponse getRequestSuccess() {
        return new BBRouteResponse(CODE_SUCCESS, "success", null);
    }

    /**
     * Gson turns null data into JsonNull, which toJson then omits.
     */
    public static BBRouteResponse getRequestSuccess(Object data) {
        return new BBRouteResponse(CODE_SUCCESS, "success", GSON.toJsonTree(data));
    }

    /**
     * 成功，数据是 JSON 文本时按 JSON 放进回复，其他文本或对象原样放进回复
     */
    public static BBRouteResponse getJsonResult(Object data) {
        if (data instanceof String) {
            String text = ((String) data).trim();
            // Text such as "[1,2]" goes in as a JSON array; "{oops" fails to parse and falls
            // through, so it is sent as the string itself.
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    JsonElement json = JsonParser.parseString(text);
                    return new BBRouteResponse(CODE_SUCCESS, "success", json);
                } catch (RuntimeException ignored) {
                    // 不是 JSON，当作普通文本
                }
            }
        }
        return getRequestSuccess(data);
    }

    public static BBRouteResponse getRequestFailed(String msg) {
        return new BBRouteResponse(CODE_FAILED, message("failed", msg), null);
    }

    public static BBRouteResponse getRequestParamError(String msg) {
        return new BBRouteResponse(CODE_PARAM_ERROR, message("param error", msg), null);
    }

    public static BBRouteResponse getRequestFormatError() {
        return getRequestFormatError("");
    }

    public static BBRouteResponse getRequestFormatError(String msg) {
        return new BBRouteResponse(CODE_FORMAT_ERROR, message("format error", msg), null);
    }

    /**
     * 当前不支持的动作
     */
    public static BBRouteResponse getRequestUnDefine() {
        return new BBRouteResponse(CODE_UNDEFINE, "undefine", null);
    }

    /**
     * Blank or null detail keeps just the kind; otherwise the detail is trimmed and appended, e.g.
     * ("failed", " timeout ") gives "failed: timeout".
     */
    private static String message(String kind, String msg) {
        return msg == null || msg.trim().isEmpty() ? kind : kind + ": " + msg.trim();
    }
}
