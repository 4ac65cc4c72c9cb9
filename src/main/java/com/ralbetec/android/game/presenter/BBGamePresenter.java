/*
 * Singleton gateway client for the game module that builds JSON request bodies and sends them
 * through a Retrofit interface obtained from BBNetwork. checkUpdateRemote and upError subscribe on
 * their own and report to an IRequestListener as (success, message, data), turning errors, empty
 * bodies and missing data into failure callbacks. getPriceInfo instead returns an unsubscribed
 * Observable for the caller to run. The shared host field, switched by setDebug, prefixes the
 * update and price URLs each time a request is built, so setDebug must be called before a request
 * to decide which server it reaches; the error upload uses its own fixed URL.
 */
package com.ralbetec.android.game.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.GameErrorBean;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.ServicePriceInfoResponseBean;
import com.ralbetec.android.game.interfaces.IRequestListener;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 游戏网关处理逻辑
 */
public class BBGamePresenter {
    private static final String TAG = "自研--BBGamePresenter";
    /**
     * Volatile so that other threads reaching the first null test in getDefault see a fully built
     * instance.
     */
    private static volatile BBGamePresenter instance;
    //是否debug，默认正式
    private boolean isDebug = false;

    private String host = "https://spg.example/";

    public static BBGamePresenter getDefault() {
        if (instance == null) {
            // The lock object is BBGame.class; the second null test stops two threads that both
            // passed the first test from each creating an instance.
            synchronized (BBGame.class) {
                if (instance == null) {
                    instance = new BBGamePresenter();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        // Only the host string changes here; URLs are concatenated per request, so requests built
        // earlier keep the host they were built with.
        if (this.isDebug) {
            host = "https://spg.development.example/";
        } else {
            host = "https://spg.example/";
        }
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Created once, when the presenter is constructed; checkUpdateRemote and upError report
     * "network request not initialised" through the listener if it is null.
     */
    private GameModelService service = BBNetwork.getInstance().create(GameModelService.class);

    public interface GameModelService {
        //检查游戏更新
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<PackageBean>> getPackage(@Url String url, @Body JsonObject jsonObject);

        //上传异常日志信息
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<Object>> upError(@Url String url, @Body List<GameErrorBean> list);

        //获取计费信息
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ServicePriceInfoResponseBean>> getPriceInfo(@Url String url, @Body JsonObject jsonObject);
    }

    /**
     * 检查游戏更新
     */
    public void checkUpdateRemote(String ProgramId, final IRequestListener listener) {
        if (service == null) {
            if (listener != null) {
                listener.result(false, "网络请求未初始化", null);
            }
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ProgramID", ProgramId);
        Observable<BaseResponse<PackageBean>> packageObservable;
        // The motivated-ad endpoint is chosen only when the reward ad service exists, is in free
        // mode and has a non-empty token; that token is then sent in the body next to ProgramID.
        if (BBGame.getInstance().getGameRewardAdService() != null && BBGame.getInstance().getGameRewardAdService().isInFreeModel() &&
                !TextUtils.isEmpty(BBGame.getInstance().getGameRewardAdService().getMotivateAdToken())) {
            //广告免费模式下，走激励广告接口
            jsonObject.addProperty("motivateAdToken", BBGame.getInstance().getGameRewardAdService().getMotivateAdToken());
            packageObservable = service.getPackage(host + "MiniProgram/Product/GetPackage4MotivateAd", jsonObject);
        } else {
            //原来逻辑
            packageObservable = service.getPackage(host + "MiniProgram/Product/GetPackage", jsonObject);
        }
        packageObservable.compose(Transformer.<BaseResponse<PackageBean>>switchSchedulers())
                .subscribe(new BaseObserver<PackageBean>() {
                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        if (listener != null) {
                            if (errorEntity != null) {
                                // errType and errMsg are joined with no separator between them.
                                listener.result(false, errorEntity.errType + errorEntity.errMsg, null);
                            } else {
                                listener.result(false, "错误信息为空", null);
                            }
                        }
                        L.e(TAG, "检查更新失败: " + GsonUtils.toJson(errorEntity));
                    }

                    @Override
                    public void onData(BaseResponse<PackageBean> response) {
                        // Success requires non-null data; a response that has a code but no data
                        // becomes a failure message carrying that code and msg, and is also
                        // reported through upUmeng under event z020.
                        if (response != null && response.getData() != null) {
                            if (listener != null) {
                                listener.result(true, "成功", response.getData());
                            }
                        } else {
                            if (listener != null) {
                                if (response != null) {
                                    listener.result(false, "返回数据为空,code:" + response.getCode() + " msg:" + response.getMsg(), null);
                                } else {
                                    listener.result(false, "响应体为空", null);
                                }
                            }
                            BBGame.getInstance().upUmeng("z020", "PackageInfo",
                                    TAG + "请求包信息返回数据为空");
                        }
                        L.d(TAG, GsonUtils.toJson(response));
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    /**
     * 上传异常日志信息
     *
     * @param list
     * @param listener
     */
    public void upError(List<GameErrorBean> list, final IRequestListener listener) {
        if (service == null) {
            if (listener != null) {
                listener.result(false, "网络请求未初始化", null);
            }
            return;
        }
        // A null or empty list returns without calling the listener, so a caller waiting for a
        // result gets none in that case.
        if (list == null || list.isEmpty()) {
            return;
        }
        // This URL is fixed and does not follow the debug host.
        service.upError("https://buglogapi.example/Bug/ErrorData", list).compose(Transformer.<BaseResponse<Object>>switchSchedulers())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        if (listener != null) {
                            if (errorEntity != null) {
                                listener.result(false, errorEntity.errType + errorEntity.errMsg, null);
                            } else {
                                listener.result(false, "错误信息为空", null);
                            }
                        }
                        L.e(TAG, "上报错误信息失败: " + GsonUtils.toJson(errorEntity));
                    }

                    @Override
                    public void onData(BaseResponse<Object> response) {
                        if (response == null) {
                            if (listener != null) {
                                listener.result(false, "响应体为空", null);
                            }
                        } else {
                            if (listener != null) {
                                // Unlike checkUpdateRemote, the success flag comes from
                                // response.isSuccess() and the message from response.message, even
                                // when the data is null.
                                listener.result(response.isSuccess(), response.message, response.getData());
                            }
                        }
                        L.d(TAG, GsonUtils.toJson(response));
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    /**
     * 获取计费信息
     * ProgramID 程序id集合 （多个之间用逗号分隔），为空时传 "0"
     *
     * @param ProgramId
     * @return
     */
    public Observable<BaseResponse<ServicePriceInfoResponseBean>> getPriceInfo(String[] ProgramId) {
        JsonObject jsonObject = new JsonObject();
        String s = "";
        // Example: {"12","34"} builds ",12" then ",12,34", and the leading comma is cut to give
        // "12,34"; {""} gives "," and then an empty string; a null or empty array sends "0".
        if (ProgramId == null || ProgramId.length == 0) {
            s = "0";
        } else {
            for (String id : ProgramId) {
                s = s + "," + id;
            }
            if (!TextUtils.isEmpty(s) && s.startsWith(",")) {
                s = s.substring(1);
            }
        }
        jsonObject.addProperty("ProgramID", s);
        jsonObject.addProperty("PolicyType", 1);
        // No null check on service is made and nothing is subscribed; the caller must subscribe,
        // and PolicyType is always 1.
        return service.getPriceInfo(host + "MiniProgram/Policy/Get", jsonObject);
    }
}
