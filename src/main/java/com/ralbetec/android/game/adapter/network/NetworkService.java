/*
 * Serves two game calls whose names match ignoring case; other names get no answer. "request"
 * reads url, method, data, headers and the plain-request flags from a JSON string, and turns data
 * into a map and headers into a string map. It hands them, with the callback, to a new
 * RequestPresent, which gives the answer. An empty url or any JSON parse error is answered with
 * error code "-1". "getServerType" answers with a JSON type of "development" when BBGame reports
 * debug, and "prod" otherwise.
 */
package com.ralbetec.android.game.adapter.network;

import android.text.TextUtils;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.Constant;
import com.ralbetec.android.game.adapter.network.mvp.RequestPresent;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService implements MethodCallHandler, ServiceVersionGetter {
    public NetworkService() {
    }

    /**
     * 是否为普通请求。默认:false
     */
    private static final String PARAMS_NORMAL_REQUEST = "isNormalRequest";

    /**
     * 普通请求的POST数据
     */
    private static final String PARAMS_NORMAL_POST_DATA = "normalPostData";

    /**
     * 请求的Url
     */
    private static final String PARAMS_URL_KEY = "url";

    /**
     * 请求的Method,默认"get"
     */
    private static final String PARAMS_METHOD_KEY = "method";

    /**
     * 传递的参数
     */
    private static final String PARAMS_DATA_KEY = "data";

    /**
     * Header的参数
     */
    private static final String PARAMS_HEADERS_KEY = "headers";

    @Override
    public int getVersion() {
        return Constant.NETWORK_SERVICE_VERSION_CODE;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMethodCall(String method, String message, InvokeResult callback) {
        if (method.equalsIgnoreCase("request")) { //API 请求

            try {
                // Any JSONException, here or when parsing "data" or "headers" below, is
                // printed and reported to the callback as an error.
                JSONObject params = new JSONObject(message);

                boolean isNormalRequest = false;
                String normalPostData = "";
                String requestUrl = "";
                // Defaults used when a key is absent: not a plain request, empty post data, empty
                // url, method "get", a null data map and an empty header map.
                String requestMethod = "get";
                // Stays null, not empty, when "data" is absent or empty, so RequestPresent
                // receives null in that case.
                Map<String , Object> requestParams = null;
                Map<String, String> header = new HashMap<>();

                if (params.has(PARAMS_NORMAL_REQUEST)) {
                    // normalPostData is read only when isNormalRequest is true; otherwise it stays
                    // empty.
                    isNormalRequest = params.optBoolean(PARAMS_NORMAL_REQUEST, false);
                    if (isNormalRequest && params.has(PARAMS_NORMAL_POST_DATA)) {
                        normalPostData = params.optString(PARAMS_NORMAL_POST_DATA);
                    }
                }

                if (params.has(PARAMS_URL_KEY)) {
                    requestUrl = params.optString(PARAMS_URL_KEY);
                }

                if(params.has(PARAMS_METHOD_KEY)){
                    requestMethod = params.optString(PARAMS_METHOD_KEY);
                }

                String requestParamsStr = "";
                if(params.has(PARAMS_DATA_KEY)){
                    // optString turns a nested object into its JSON text, so "data" and "headers"
                    // may be sent either as objects or as strings holding JSON; both reach the
                    // parsing below.
                    requestParamsStr = params.optString(PARAMS_DATA_KEY);
                }

                String requestHeaderStr = "";
                if(params.has(PARAMS_HEADERS_KEY)){
                    requestHeaderStr = params.optString(PARAMS_HEADERS_KEY);
                }

                if(!TextUtils.isEmpty(requestParamsStr)){
                    // A "data" string that is not a JSON object throws here, and the whole call
                    // fails with "-1".
                    JSONObject jsonObject = new JSONObject(requestParamsStr);
                    Iterator<String> iterator = jsonObject.keys();
                    requestParams = new HashMap<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject.opt(key);
                        // Values keep the type org.json parsed them as; for example
                        // {"page":1,"rate":0.5} gives Integer 1 and Double 0.5. Longs, booleans,
                        // strings, nested objects, arrays and JSONObject.NULL go in unchanged.
                        if(value instanceof Double){
                            requestParams.put(key,(double)value);
                        }else if(value instanceof Integer){
                            requestParams.put(key,(int)value);
                        }else {
                            requestParams.put(key,value);
                        }
                    }
                }

                if(!TextUtils.isEmpty(requestHeaderStr)){
                    JSONObject jsonObject = new JSONObject(requestHeaderStr);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject.opt(key);
                        // Only string header values are kept; for example {"token":"x","retry":3}
                        // keeps token and drops retry.
                        if(value instanceof String){
                            header.put(key,(String) value);
                        }
                    }
                }
                // The url is checked only after data and headers are parsed, so a bad data string
                // is reported before a missing url.
                if(TextUtils.isEmpty(requestUrl)){
                    if (callback != null) {
                        callback.error("-1", "url 为空", "");
                    }
                }else {
                    RequestPresent requestPresent = new RequestPresent();
                    // The answer to the game comes from RequestPresent through the callback, not
                    // from this method.
                    requestPresent.request(requestUrl,isNormalRequest,requestMethod,requestParams,header,normalPostData,callback);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // With a null callback the error is only printed and the game gets no answer.
                if (callback != null) {
                    callback.error("-1", e.getMessage(), "");
                }
            }



        }else if(method.equalsIgnoreCase("getServerType")){
            // Starts as "prod" and changes only when BBGame reports debug.
            String type = "prod";
            if(BBGame.getInstance().isDebug()){
                type = "development";
            }
            Map<String,String> map = new HashMap<>();
            map.put("type",type);
            if (callback != null) {
                // The answer is the map as JSON via GsonUtils, for example {"type":"prod"}.
                callback.success(GsonUtils.toJson(map));
            }
        }
    }
}
