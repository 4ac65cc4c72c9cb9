/*
 * Presenter that routes a request by its method string: "post" in any case builds a Gson
 * JsonObject from params and calls getDataByPost, and any other value calls getDataByGet. In
 * normal mode the raw response string goes to resultCallback.success. In framework mode onData
 * unwraps a ResultCode/Data envelope first. Failures go through onErrorEntity, which picks an
 * error code by exception type and takes its texts from getExceptionMessage and handleError. A
 * null method throws before any request is made.
 */
package com.ralbetec.android.game.adapter.network.mvp;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.exception.NoDataException;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;

import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 文件说明：RequestPresent实现类
 */
public class RequestPresent extends BasePresenter<RequestContract.View> implements RequestContract.Presenter {

    /**
     * Created once in the constructor and reused by every request made through this presenter.
     */
    private RequestModel mRequestModel;

    public RequestPresent() {
        mRequestModel = new RequestModel();
    }

    //该方法将调用方的参数统一，方便传入到model层
    @Override
    public void request(String url, boolean isNormalRequest, String method, Map<String, Object> params, Map<String, String> headers, String stringBody, InvokeResult resultCallback) {
        //识别出产品来自于什么方法
        if (method.equalsIgnoreCase("post")) {
            // Stays empty when params is null or empty. The normal POST path ignores it and sends
            // stringBody.
            JsonObject jsonObject = new JsonObject();
            // Each value's runtime type decides how it enters the JSON body; the first matching
            // branch wins.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object paramsValue = entry.getValue();
                    if (paramsValue instanceof String) {
                        jsonObject.addProperty(entry.getKey(), (String) paramsValue);
                    } else if (paramsValue instanceof Number) {
                        // Every Number is sent with its own value and type.
                        jsonObject.addProperty(entry.getKey(), (Number) paramsValue);
                    } else if (paramsValue instanceof Boolean) {
                        jsonObject.addProperty(entry.getKey(), ((Boolean) paramsValue).booleanValue());
                    } else if (paramsValue instanceof Character) {
                        // Gson stores a Character as a one-character string.
                        jsonObject.addProperty(entry.getKey(), (Character) paramsValue);
                    } else if (paramsValue instanceof JSONObject) {
                        // An org.json JSONObject is copied key by key into a Gson object; nested
                        // values fall to the parse branch below.
                        JsonObject jsonObject1 = new JsonObject();
                        JSONObject jsonObjectTemp = (JSONObject) paramsValue;
                        if (jsonObjectTemp != null) {
                            Iterator iterator = jsonObjectTemp.keys();
                            while (iterator.hasNext()) {
                                String key = String.valueOf(iterator.next());
                                Object object = jsonObjectTemp.opt(key);
                                // Only Double and Integer are added directly; a Long such as
                                // 5000000000 goes through the parse branch and still becomes a
                                // JSON number.
                                if (object instanceof Double) {
                                    jsonObject1.addProperty(key, (Double) object);
                                } else if (object instanceof Integer) {
                                    jsonObject1.addProperty(key, (Integer) object);
                                } else if (object instanceof String) {
                                    jsonObject1.addProperty(key, (String) object);
                                } else if (object instanceof Boolean) {
                                    jsonObject1.addProperty(key, ((Boolean) object).booleanValue());
                                } else if (object instanceof Character) {
                                    jsonObject1.addProperty(key, (Character) object);
                                } else {
                                    // Nested JSONObject or JSONArray values give JSON text that is
                                    // parsed back into a tree, and JSONObject.NULL gives "null",
                                    // which parses to JsonNull.
                                    jsonObject1.add(key, new JsonParser().parse(String.valueOf(object)));
                                }
                            }
                            jsonObject.add(entry.getKey(), jsonObject1);
                        }
                    } else {
                        // Any other value, including null, is parsed from its String.valueOf text;
                        // text that is not valid JSON makes the parser throw from request itself,
                        // before any subscription.
                        jsonObject.add(entry.getKey(), new JsonParser().parse(String.valueOf(paramsValue)));
                    }
                }
            }
            subscribe(mRequestModel.getDataByPost(url, isNormalRequest, jsonObject, headers, stringBody), new BaseSimpleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    // Unlike the GET branch, this path does not check resultCallback for null, so
                    // POST callers must pass one.
                    if (isNormalRequest) {
                        resultCallback.success(s);
                    } else {
                        onData(s, resultCallback);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // With no callback, errors are dropped silently.
                    if (resultCallback != null){
                        onErrorEntity(e,resultCallback);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Every non-POST method, such as "put" or "delete", is sent as a GET, with params
            // encoded into the URL.
            subscribe(mRequestModel.getDataByGet(url, isNormalRequest, params, headers), new BaseSimpleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    if (resultCallback != null) {
                        if (isNormalRequest) {
                            resultCallback.success(s);
                        } else {
                            onData(s, resultCallback);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (resultCallback != null){
                        onErrorEntity(e,resultCallback);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    //这里仅需要处理框架的返回参数
    private void onData(String s, InvokeResult resultCallback) {
        try {
            // Lowercase envelope keys take precedence over capitalized ones:
            // {"ResultCode":"1","resultCode":"0"} yields code "0".
            JSONObject jsonObject = new JSONObject(s);
            String resultCode = jsonObject.has("ResultCode") ? jsonObject.optString("ResultCode") : null;
            String resultMessage;
            resultCode = jsonObject.has("resultCode") ? jsonObject.optString("resultCode") : resultCode;
            if (jsonObject.has("__Cache__")) {
                jsonObject.optString("__Cache__");
            }
            resultMessage = jsonObject.has("ResultMessage") ? jsonObject.optString("ResultMessage") : null;
            resultMessage = jsonObject.has("resultMessage") ? jsonObject.optString("resultMessage") : resultMessage;
            // optString returns a nested Data object or array as its JSON text, so success
            // receives a string in every case.
            String data = jsonObject.has("Data") ? jsonObject.optString("Data") : null;
            data = jsonObject.has("data") ? jsonObject.optString("data") : data;
            // A missing code leaves resultCode null, which fails this test and is reported through
            // error with a null code.
            if ("0".equals(resultCode) || "__Cache__".equals(resultCode)) {
                // A missing or empty data field becomes success(""), never success(null).
                if (!TextUtils.isEmpty(data)) {
                    resultCallback.success(data);
                } else {
                    resultCallback.success("");
                }
            } else {
                // The third argument is a fixed business-error label, not text from the response.
                resultCallback.error(resultCode, resultMessage, "业务错误");
            }
        } catch (JSONException e) {
            // If the body is not JSON, the exception is logged and reported through error.
            e.printStackTrace();
            // A JSONException falls to the default branch, producing code "1001", handleError's
            // text (the exception's own message) and the parse-error text from
            // getExceptionMessage.
            onErrorEntity(e, resultCallback);
        }

    }

    //这里进行错误封装回调
    public void onErrorEntity(Throwable e, InvokeResult resultCallback) {
        // This text becomes the third argument to error, whichever branch picks the code.
        String message = getExceptionMessage(e);
        ErrorEntity errorEntity;
        // Codes are chosen by exception type in this order: timeout 1000, no data 1002, server or
        // HTTP 1003, connect or unknown host 1004, and 1001 for anything else.
        if (e instanceof SocketTimeoutException) {
            errorEntity = new ErrorEntity("1000", "网络未连接，请检查网络设置", message);
        } else if (e instanceof NoDataException) {
            errorEntity = new ErrorEntity("1002", "data is null", message);
        } else if (e instanceof ServerErrorException || e instanceof HttpException) {
            errorEntity = new ErrorEntity("1003", "server is error", message);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            errorEntity = new ErrorEntity("1004", "server is error", message);
        } else {
            // handleError may return null here, for example for an exception with no message.
            errorEntity = new ErrorEntity("1001", handleError(e), message);
        }
        if (resultCallback != null) {
            // The arguments are passed in the order code, short message, detail.
            resultCallback.error(errorEntity.errType, errorEntity.errMsg, errorEntity.message);
        }
    }

    //这里处理异常信息
    private String handleError(Throwable e) {
        String msg = null;
        try {
            if (e instanceof HttpException) {
                ResponseBody responseBody = ((HttpException) e).response().errorBody();
                if (responseBody != null) {
                    msg = responseBody.string();
                }
            } else {
                msg = e.getMessage();
                // Replaces a message containing both "interceptor" and "returned null" with a
                // network-problem notice; other messages pass through unchanged.
                if (msg != null && msg.contains("interceptor") && msg.contains("returned null")) {
                    msg = "网络不给力，请检查网络设置";
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return msg;
    }

    //这里统一处理异常信息
    private String getExceptionMessage(Throwable e) {
        // The exception's own message is the default; a null or empty message becomes the
        // unknown-error text.
        String errorMsg = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "未知错误";
        if (e instanceof UnknownHostException) {
            errorMsg = "网络错误（包括无网络）";
        } else if (e instanceof HttpException) {
            errorMsg = "请求失败（包括链接不存在）";
        } else if (e instanceof JSONException
                || e instanceof JsonParseException || e instanceof MalformedJsonException) {
            errorMsg = "解析错误";//均视为解析错误
        } else if (e instanceof ConnectException) {
            errorMsg = "连接失败";
        } else if (e instanceof TimeoutException) {
            errorMsg = "请求超时";
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = "连接超时";
        } else if (e instanceof SocketException) {
            errorMsg = "连接断开";
        } else if (e instanceof EOFException) {
            errorMsg = "解析异常";
        } else if (e instanceof SSLException) {
            errorMsg = "证书错误";
        }
        //无数据相关的错误信息替换为统一提示
        if ("The mapper function returned a null value.".equals(errorMsg)) {
            errorMsg = "无数据";
        }
        return errorMsg;
    }

}
