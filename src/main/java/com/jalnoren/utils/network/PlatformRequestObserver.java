/*
 * Receives the result of a platform network request and routes its text either to the log manager
 * or to a script callback. The setters must set the routing fields before the request completes.
 * onSuccess reads the body through readBody, while onFail wraps the error in a BBResponse with
 * code "-1". Unless forwardToManager is set, both pass the text to dispatchResult, which prefers
 * the common callback key and otherwise picks a delivery by platform "1" or "2".
 */
package com.jalnoren.utils.network;

import android.text.TextUtils;

import com.jalnoren.managers.LogManager;
import com.jalnoren.utils.JsCallbackBridge;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.bbnetwork.BBResponse;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;
import com.ralbetec.jalnoren.engine.EngineCallbackManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 平台请求结果监听
 */
public class PlatformRequestObserver extends BBResponseObserver<ResponseBody> {
    private static final String TAG = "BBPlatformRequestObserver";
    /**
     * 自定义的回调ID
     */
    private String callbackMethod;
    /**
     * 具体的平台ID
     */
    private String platform;
    /**
     * 回调数据使用的key值
     */
    private String callbackKey;
    /**
     * 是否只将结果交给管理器输出
     */
    private boolean forwardToManager;
    /**
     * Set only on success when forwardToManager is true; otherwise it stays null, and
     * getResponseText returns null.
     */
    private String responseText;
    /**
     * 通用类型的回调识别ID
     */
    private String commonCallbackKey;

    /**
     * 设置JS中的回调ID
     */
    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    /**
     * 设置通用回调ID
     */
    public void setCommonCallbackKey(String commonCallbackKey) {
        this.commonCallbackKey = commonCallbackKey;
    }

    /**
     * 设置平台ID
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getResponseText() {
        return responseText;
    }

    /**
     * Returns "" instead of null, as getCallbackKey and getPlatform also do.
     */
    public String getCallbackMethod() {
        return callbackMethod == null ? "" : callbackMethod;
    }

    public void setCallbackKey(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    public String getCallbackKey() {
        return callbackKey == null ? "" : callbackKey;
    }

    public void setForwardToManager(boolean forwardToManager) {
        this.forwardToManager = forwardToManager;
    }

    public String getPlatform() {
        return platform == null ? "" : platform;
    }

    @Override
    public void onSuccess(@NonNull ResponseBody responseBody) {
        super.onSuccess(responseBody);
        // With forwardToManager set, the text is kept in responseText and only logged, and no
        // callback is made.
        if (forwardToManager) {
            responseText = PlatformRequestObserver.readBody(responseBody);
            LogManager.getInstance().info("请求成功：" + responseText);
        } else {
            // readBody can return null for an empty body; if that null reaches platform "2",
            // building the JSONObject throws, and the catch hands the error to onFail.
            String responseText = PlatformRequestObserver.readBody(responseBody);
            dispatchResult(responseText, platform, callbackMethod, callbackKey);
        }

    }

    @Override
    public void onFail(@Nullable Response<ResponseBody> response, @NonNull Throwable throwable) {
        super.onFail(response, throwable);
        // A fresh failure object with code "-1" and the throwable's message stands for every
        // error, whether or not an HTTP response exists.
        BBResponse bbResponse = new BBResponse<>();
        bbResponse.setCode("-1");
        bbResponse.setMessage(throwable.getMessage());
        if (forwardToManager) {
            LogManager.getInstance().info("请求失败：" + new Gson().toJson(bbResponse));
        } else {
            String responseJson = new Gson().toJson(bbResponse);
            dispatchResult(responseJson, platform, callbackMethod, callbackKey);
        }
    }

    /**
     * 解析服务器返回的数据，并进行JS回调的操作
     *
     * @param responseText   返回数据字符串
     * @param platform       平台类型，"1"或"2"
     * @param callbackMethod JS回调方法
     * @param callbackKey    给额外参数赋值用的key
     */
    private void dispatchResult(String responseText, String platform, String callbackMethod, String callbackKey) {
        // A non-empty commonCallbackKey takes priority: the text goes to EngineCallbackManager,
        // and platform routing is skipped.
        if (!TextUtils.isEmpty(commonCallbackKey)) {
            EngineCallbackManager.commonCallback(commonCallbackKey, responseText);
            LogUtil.e(TAG, "Request Result = " + responseText);
            return;
        }
        // Without both a platform and a callback method there is nowhere to deliver the result, so
        // only an error is logged.
        if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(callbackMethod)) {
            LogUtil.e(TAG, "platform = " + platform);
            LogUtil.e(TAG, "callbackKey = " + callbackKey);
            LogUtil.e(TAG, "callbackMethod = " + callbackMethod);

            // Platform "2" nests the parsed response under callbackKey: key "data" and text
            // {"a":1} give {"data":{"a":1}}. An empty key is accepted here.
            if (TextUtils.equals(platform, "2") && callbackKey != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(callbackKey, new JSONObject(responseText));
                    JsCallbackBridge.callJson(null, callbackMethod, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure goes through onFail, which serializes a "-1" BBResponse and,
                    // unless forwardToManager is set, dispatches it to this same callback.
                    this.onFail(null, e);
                }
            } else if (TextUtils.equals(platform, "1")) {
                // Platform "1" passes the raw text with the key, but only when the key is
                // non-empty; any other platform value delivers nothing but still logs the result.
                if (!TextUtils.isEmpty(callbackKey)) {
                    JsCallbackBridge.callKeyed(callbackMethod, callbackKey, responseText);
                }
            }

            LogUtil.e(TAG, "Request Result = " + responseText);
        } else {
            LogUtil.e(TAG, "Request Result error ");
        }
    }

    /**
     * Returns null for a null body or a declared length of 0; a length of -1, which means unknown,
     * is still read.
     */
    public static String readBody(ResponseBody responseBody) {
        if (responseBody == null) {
            return null;
        }
        long contenLength = responseBody.contentLength();
        if (contenLength == 0) {
            return null;
        }
        BufferedSource source = responseBody.source();
        //Buffer the entire body.
        try {
            // Requesting Long.MAX_VALUE bytes loads the whole body into the buffer; a failure here
            // is only printed, and whatever was buffered is decoded.
            source.request(Long.MAX_VALUE);
        } catch (Throwable ioe) {
            ioe.printStackTrace();
        }
        Buffer buffer = source.buffer();

        //clone buffer before reading from it
        Charset charset = StandardCharsets.UTF_8;
        // A charset in Content-Type takes precedence, so "text/plain; charset=GBK" is decoded as
        // GBK; otherwise UTF-8 is used.
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            Charset dealCharset = contentType.charset();
            if (dealCharset != null) {
                charset = dealCharset;
            }
        }

        // Reading from a clone leaves the source's buffered bytes unconsumed, so the body can
        // still be read again afterwards.
        return buffer.clone().readString(charset);
    }

}
