/*
 * Holds the settings for one pre-request (method, debug and release URLs, headers, parameters) and
 * sends it through RequestUtils with a PlatformRequestObserver, whose response text
 * getCacheResponse later returns. Callers fill the fields through setters. For a GET,
 * setParamsMapLogic turns the JSON in paramsStr into paramsMap. createRequestObserver must run
 * before doPreRequest, or the request is sent with a null observer. doPreRequest does not call
 * checkIsError itself, and getUrl picks the debug or release URL at call time.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import com.jalnoren.managers.LogManager;
import com.jalnoren.utils.RequestUtils;
import com.jalnoren.utils.network.PlatformRequestObserver;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Describe: 配置预请求接口
 */
public class PreRequestBean {

    /**
     * Compared by exact match with "GET"; any other value, including an empty or lowercase one,
     * takes the POST JSON path in doPreRequest.
     */
    private String requestType = "";//请求方式：GET，POST
    private String releaseUrl = "";//线上地址
    private String debugUrl = "";//调试地址
    private String headers = "";//请求头内容
    private String paramsStr = "";//（POST请求）请求参数内容。
    /**
     * Only filled by setParamsMap or setParamsMapLogic, so a GET stays null here if neither was
     * called.
     */
    private Map<String, String> paramsMap;//（GET请求）请求参数内容。
    private PlatformRequestObserver requestObserver;//请求观察者
    private String response;//响应内容

    /**
     * 检测错误逻辑
     */
    public boolean checkIsError() {
        // Returns true on the first missing setting found and logs which one.
        if (TextUtils.isEmpty(requestType)) {
            LogManager.getInstance().log("requestType is null");
            return true;
        }

        //调试地址
        if (AppContextHolder.isDebugApp() && TextUtils.isEmpty(debugUrl)) {
            LogManager.getInstance().log("is debugApp and debugUrl is null");
            return true;
        }
        //线上地址
        if (TextUtils.isEmpty(releaseUrl)) {
            // This check also runs in debug builds, so a debug app needs both URLs; a release app
            // needs only releaseUrl.
            LogManager.getInstance().log("is releaseApp and releaseUrl is null");
            return true;
        }
        return false;
    }

    /**
     * 创建请求监听事件
     */
    public void createRequestObserver() {
        // Replaces any earlier observer, so a response held by the previous one is no longer
        // reachable through getCacheResponse.
        this.requestObserver = new PlatformRequestObserver();
        this.requestObserver.setForwardToManager(true);
    }

    /**
     * 开始预请求
     */
    public void doPreRequest() {
        if (TextUtils.equals("GET", requestType)) {
            RequestUtils.getRequest(getUrl(), paramsMap, headers, requestObserver);
        } else {
            // Every non-"GET" type posts paramsStr as a JSON body; paramsMap is ignored on this
            // path.
            RequestUtils.postJson(getUrl(), headers, paramsStr, requestObserver);
        }
    }

    /**
     * 获取缓存
     */
    public String getCacheResponse() {
        // Before any observer exists the cache reads as an empty string.
        if (this.requestObserver == null) {
            return "";
        }
        return this.requestObserver.getResponseText();
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    public String getHeaders() {
        return headers;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public String getParamsStr() {
        return paramsStr;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public PlatformRequestObserver getRequestObserver() {
        return requestObserver;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getUrl() {
        if (AppContextHolder.isDebugApp()) {
            return getDebugUrl();
        }
        return getReleaseUrl();
    }

    public void setDebugUrl(String debugUrl) {
        this.debugUrl = debugUrl;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public void setParamsMapLogic() {
        // Runs only for a GET with non-empty paramsStr; for example {"id":"7"} becomes a map of id
        // to 7. If parsing throws, the trace is printed and paramsMap keeps its earlier value.
        if (TextUtils.equals("GET", requestType)
                && !TextUtils.isEmpty(paramsStr)) {
            //如果是GET请求，paramsStr转paramsMap
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                paramsMap = JsonUtil.fromJson(paramsStr, type);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setParamsStr(String paramsStr) {
        this.paramsStr = paramsStr;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }

    public void setRequestObserver(PlatformRequestObserver requestObserver) {
        this.requestObserver = requestObserver;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
