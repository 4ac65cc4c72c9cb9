/*
 * Sends GET and POST requests through one lazily created Retrofit service and downloads files
 * through DownloadManager, reporting each outcome to a caller callback. processRequest runs the
 * request on the RxJava io scheduler, reads the result code, message and data from the JSON reply
 * in either capitalisation, and maps success codes to onResult and all other outcomes to onError.
 * Transport and download exceptions are turned into short Chinese messages by getExceptionMessage.
 * Both service methods carry a header naming JianMuXXTeaHeader, which JianMuConverterFactory
 * matches to pick the encrypting body converter and the String response converter.
 */
package com.ralbetec.jalnoren.jianmu.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class NetworkHelper {
    /**
     * Created on the first get or post call and then shared by both.
     */
    private static RequestModelService sService;

    public static void get(String url, Map<String,Object> params,final RequestResult result){
        if (sService == null){
            sService = BBNetwork.getInstance().create(RequestModelService.class);
        }

        // 将参数拼接为查询字符串
        if (params != null && params.size() > 0){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url);
            // Removes a trailing slash so the query string follows the path directly ("a/" plus
            // "?" gives "a?", not "a/?").
            if (url.endsWith("/")){
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            stringBuilder.append("?");
            for (Map.Entry<String, Object> entry: params.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("&");
            }
            // Drops the '&' left after the last pair.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            url = stringBuilder.toString();
        }

        Observable<String> data = sService.getGetData(url);
        processRequest(data,result);
    }

    public static void post(String url, Map<String,Object> params,final RequestResult result){
        if (sService == null){
            sService = BBNetwork.getInstance().create(RequestModelService.class);
        }

        // With no parameters the body is the empty string; otherwise the map is serialised as a
        // JSON object and then passes through the request-body converter picked by the header
        // annotation.
        String body = "";
        if (params != null && params.size() > 0){
            body = new Gson().toJson(params);
        }

        Observable<String> data = sService.getPostData(url, body);
        processRequest(data,result);
    }

    private static void processRequest(Observable<String> data, final RequestResult result) {
        // No observeOn is applied, so RequestResult callbacks are not switched to the main thread.
        data.subscribeOn(Schedulers.io())
                .subscribe(new BaseSimpleObserver<String>() {

                    @Override
                    public void onNext(String responseString) {
                        try {
                            // Keys missing from the reply leave their value null; when both
                            // spellings are present, the lowercase key is read second and wins.
                            JSONObject resultObject = new JSONObject(responseString);
                            String resultCode = null;
                            String resultMsg = null;
                            String resultData = null;
                            if (resultObject.has("ResultCode")){
                                resultCode = resultObject.optString("ResultCode");
                            }
                            if (resultObject.has("resultCode")){
                                resultCode = resultObject.optString("resultCode");
                            }
                            if (resultObject.has("ResultMessage")){
                                resultMsg = resultObject.optString("ResultMessage");
                            }
                            if (resultObject.has("resultMessage")){
                                resultMsg = resultObject.optString("resultMessage");
                            }

                            // optString also stringifies an array or object, so {"Data":[...]}
                            // yields the array's JSON text.
                            if (resultObject.has("Data")){
                                resultData = resultObject.optString("Data");
                            }

                            if (resultObject.has("data")){
                                resultData = resultObject.optString("data");
                            }

                            // Only "0" and "__Cache__" count as success, and onResult can receive
                            // null when no data key exists; a missing code is null and goes to
                            // onError(null, msg).
                            if ("0".equals(resultCode) || "__Cache__".equals(resultCode)){
                                result.onResult(resultData);
                            }else{
                                result.onError(resultCode, resultMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result.onError("解析请求结果失败", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        result.onError("请求失败", getExceptionMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                });
    }
    
    /**
     * Starts from the exception's own message, or a fixed "unknown" text when it is empty, then
     * overrides it by exception type; ConnectException subclasses SocketException, so its branch
     * must come before the SocketException one.
     */
    private static String getExceptionMessage(Throwable e) {
        String msg = "未知错误";
        if (!TextUtils.isEmpty(e.getMessage())) {
            msg = e.getMessage();
        }

        if (e instanceof UnknownHostException) {
            msg = "网络错误（包括无网络）";
        } else if (e instanceof HttpException) {
            msg = "请求失败（包括链接不存在）";
        } else if (e instanceof MalformedJsonException || e instanceof JsonParseException || e instanceof JSONException) {
            msg = "解析错误";
        } else if (e instanceof ConnectException) {
            msg = "连接失败";
        } else if (e instanceof TimeoutException) {
            msg = "请求超时";
        } else if (e instanceof SocketTimeoutException) {
            msg = "连接超时";
        } else if (e instanceof SocketException) {
            msg = "连接断开";
        } else if (e instanceof EOFException) {
            msg = "解析异常";
        } else if (e instanceof SSLException) {
            msg = "证书错误";
        }
        // Matches RxJava's message for a null returned by a map step; it only applies when no type
        // branch above replaced the message.
        if ("The mapper function returned a null value.".equals(msg)) {
            msg = "无数据";
        }
        return msg;
    }

    /**
     * Progress updates are ignored; only the final success or failure reaches the caller.
     */
    public static void download(String url, String savePath, final DownloadResult result){
        DownloadManager.okhttpSimpleDownload(url, savePath, new OkHttpDownloadListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(File file) {
                // A reported success is still checked against the file system, and a missing file
                // is turned into onError.
                if(!FileUtils.isFileExists(file)){
                    result.onError("下载服务异常","下载成功但本地文件不存在");
                }else{
                    // An exception thrown by the caller's onResult is caught and logged, and
                    // onError is not called for it.
                    try {
                        result.onResult(file);
                    }catch (Exception e){
                        L.e("JianMu","处理下载结果出错");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Download failures use the same message mapping as request failures.
                result.onError("下载失败", getExceptionMessage(e));
            }
        });
    }

    public interface RequestResult{
        void onResult(String data);
        void onError(String code, String msg);
    }

    public interface DownloadResult{
        void onResult(File file);
        void onError(String code, String msg);
    }

    /**
     * Each header value carries the JianMuXXTeaHeader class name, which JianMuConverterFactory
     * searches for to choose its converters.
     */
    private interface RequestModelService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.jianmu.network.header.JianMuXXTeaHeader")
        @GET
        Observable<String> getGetData(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.jianmu.network.header.JianMuXXTeaHeader")
        @POST
        Observable<String> getPostData(@Url String url, @Body String data);

    }
}
