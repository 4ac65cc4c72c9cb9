/*
 * Sends HTTP requests through the shared ApiService and reports results to a
 * PlatformRequestObserver. postJson and getRequest first point BaseUrlManager at the given host,
 * while uploadMultipart does not set a host. Each method then subscribes the observer, with the
 * network work on the IO scheduler and the results delivered on the Android main thread.
 * uploadMultipart builds a multipart form from a JSONObject, turning File values into file parts
 * typed by getMimeType, and sends a map parsed from JSON alongside it.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.utils.downloadutils.BaseUrlManager;
import com.jalnoren.utils.network.ApiManager;
import com.jalnoren.utils.network.ApiService;
import com.jalnoren.utils.network.PlatformRequestObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestUtils {


    /**
     * String constants for the content types used when building upload parts.
     */
    public class MimeTypes {
        public final static String PNG = "image/png";
        public final static String WAV = "audio/x-wav";
        public final static String OCTET_STREAM = "application/octet-stream";
        public final static String JPEG = "image/jpeg";
    }

    /**
     * Only the exact text "png" gives image/png; any other value, such as "PNG" or "jpg", falls
     * back to application/octet-stream. A null format makes the string switch throw
     * NullPointerException.
     */
    private static String getMimeType(String format) {
        String mimeType;
        switch (format) {
            case "png":
                mimeType = MimeTypes.PNG;
                break;
            default:
                mimeType = MimeTypes.OCTET_STREAM;
        }
        return mimeType;
    }

    /**
     * post请求
     *
     * @param url      接口
     * @param host     服务器地址
     * @param param    参数
     * @param observer 返回值
     */
    public static void postJson(String url, String host, String param, PlatformRequestObserver observer) {

        // Sets the host before the service is fetched and the call is subscribed.
        BaseUrlManager.setBaseUrl(host);

        // The param string is sent as the body exactly as given, labelled as UTF-8 JSON, and is
        // not checked here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), param);

        // Network work runs on the IO scheduler, and the observer's callbacks arrive on the
        // Android main thread.
        ApiManager.getApiService()
                .postRequest(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * get请求
     *
     * @param url      接口
     * @param params   参数
     * @param host     服务器地址
     * @param observer 返回值
     */
    public static void getRequest(String url, Map<String, String> params, String host, PlatformRequestObserver observer) {

        BaseUrlManager.setBaseUrl(host);

        // A null params map selects the getRequest overload without a query map, while an empty
        // map still takes the two-argument overload.
        ApiService mAPiService = ApiManager.getApiService();

        (params == null ? mAPiService.getRequest(url) : mAPiService.getRequest(url, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 上传文件(图片和语音)
     *
     * @param url         接口
     * @param mapJson     JSON格式的附加参数，解析为Map后随请求提交
     * @param params      表单字段，File类型的值作为文件上传
     * @param format_type 文件格式
     * @param observer    返回值
     */
    public static void uploadMultipart(String url, String mapJson, JSONObject params, String format_type, PlatformRequestObserver observer) {
        // Any exception thrown before subscribing is printed and passed to the observer's
        // onError.
        try {
            // Resolved once, so every File part in this upload gets the same content type; for
            // example, "png" labels all files image/png.
            String mime = getMimeType(format_type);

            ApiService call;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // Stays empty when mapJson is null or empty.
            Map<String, String> arr = new HashMap<String, String>();
            if (!TextUtils.isEmpty(mapJson)) {
                Gson gson = new Gson();
                try {
                    // Malformed JSON is caught and replaced by an empty map, and the input "null"
                    // makes Gson return null, which the check below handles.
                    arr = gson.fromJson(mapJson, new TypeToken<Map<String, String>>() {
                    }.getType());
                } catch (Exception e) {
                    arr = new HashMap<String, String>();
                }
                if (arr == null) {
                    arr = new HashMap<String, String>();
                }
            }

            // If params is null or has no keys, the form has no parts, so OkHttp's build() throws
            // IllegalStateException, which reaches the observer through the outer catch.
            if (params != null) {
                //获取所有的key
                Iterator<String> keys = params.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    Object value = params.get(key);
                    // A File value becomes a file part named by the key, with the file's own name
                    // as its filename; any other value is sent as its toString text, so 5 becomes
                    // "5".
                    if (value instanceof File) {
                        File file = (File) value;
                        RequestBody fileBody = RequestBody.create(MediaType.parse(mime), file);
                        builder.addFormDataPart(key, file.getName(), fileBody);
                    } else {
                        builder.addFormDataPart(key, value.toString());
                    }
                }
            }

            MultipartBody requestBody = builder.build();
            call = ApiManager.getApiService();
            // The parsed map is passed to uploadFile together with the multipart body.
            call.uploadFile(url, arr, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
            // This error reaches the observer on the calling thread, not through the main-thread
            // scheduler used for normal results.
            observer.onError(e);
        }

    }
}
