/*
 * A Retrofit interface whose methods take the request path as @Url at call time, so one service
 * reaches any endpoint. Each method returns the raw ResponseBody in an RxJava Observable and
 * leaves parsing to the caller.
 */
package com.jalnoren.utils.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The platform requests: the body comes back as is. */
public interface ApiService {
    @POST
    Observable<ResponseBody> postRequest(@Url String url, @Body RequestBody body);

    @GET
    Observable<ResponseBody> getRequest(@Url String url);

    @GET
    Observable<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The query parameters go into the URL, and the multipart body carries the upload parts.
     */
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @QueryMap Map<String, String> params, @Body MultipartBody body);
}
