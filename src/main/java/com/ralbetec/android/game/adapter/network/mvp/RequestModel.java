/*
 * Wraps a Retrofit service created through BBNetwork in the constructor and picks one of four
 * calls by HTTP verb and isNormalRequest. Normal calls are tagged "dynamic-header:independent" and
 * send the caller's headers through @HeaderMap. Framework calls are tagged with
 * FRAMEWORK_XXTEA_HEAD_STR and send no caller headers. A normal POST sends the raw string body,
 * while a framework POST sends the JsonObject. GET params are appended to the URL as a query
 * string.
 */
package com.ralbetec.android.game.adapter.network.mvp;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.ralbetec.android.game.adapter.network.header.FrameworkXXTeaHeader;
import com.ralbetec.jalnoren.network.BBNetwork;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RequestModel {

    private RequestModelService mService;

    public RequestModel() {
        mService = BBNetwork.getInstance().create(RequestModelService.class);
    }

    public Observable<String> getDataByPost(String url, boolean isNormalRequest, JsonObject jsonObject, Map<String, String> headers, String body) {
        // Each mode ignores the other's inputs: normal mode drops jsonObject, and framework mode
        // drops headers and body.
        return isNormalRequest ? mService.getPostDataNormal(url, body, headers) : mService.getPostData(url, jsonObject);
    }

    public Observable<String> getDataByGet(String url, boolean isNormalRequest, Map<String, Object> params, Map<String, String> headers) {
        // Params become a query string with URL-encoded values, in map iteration order: "a/" with
        // {x=1, y="a b"} becomes "a?x=1&y=a%20b".
        if (params != null && params.size() > 0) {

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url);

            // Dropping a trailing slash keeps "a/?x=1" from being produced; the result is "a?x=1".
            if (url.endsWith("/")) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            stringBuilder.append("?");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                stringBuilder.append(entry.getKey()).append("=");
                stringBuilder.append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
            }
            // Removes the final "&". Keys are appended as they are and only values are encoded.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return isNormalRequest ? mService.getGetDataNormal(stringBuilder.toString(), headers) : mService.getGetData(stringBuilder.toString());
        }
        // With null or empty params, the URL is used exactly as passed.
        return isNormalRequest ? mService.getGetDataNormal(url, headers) : mService.getGetData(url);
    }

    public interface RequestModelService {
        @Headers(FrameworkXXTeaHeader.FRAMEWORK_XXTEA_HEAD_STR)
        @GET
        Observable<String> getGetData(@Url String endUrl);

        @Headers("dynamic-header:independent")
        @GET
        Observable<String> getGetDataNormal(@Url String endUrl, @HeaderMap Map<String, String> headers);


        @Headers(FrameworkXXTeaHeader.FRAMEWORK_XXTEA_HEAD_STR)
        @POST
        Observable<String> getPostData(@Url String endUrl, @Body JsonObject jsonObject);

        @Headers("dynamic-header:independent")
        @POST
        Observable<String> getPostDataNormal(@Url String endUrl, @Body String body, @HeaderMap Map<String, String> headers);

    }
}
