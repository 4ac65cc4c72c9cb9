/*
 * Manages SDK native ads keyed by place id through one shared instance. loadAd creates and
 * configures a BNative, replacing and destroying any earlier one, registers the caller's listener
 * and forwards SDK events to it. onLoad stores the first returned ad in loadedAds. showAd,
 * pauseAd, resumeAd and closeAd act only when both nativeAds and loadedAds hold the place id, so
 * they do nothing before a successful onLoad. pageParams holds UI data the SDK pushes through
 * placement callbacks (savePageParams) and serves it back through getPageParam.
 */
package com.jalnoren.plugin.adbase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.plugins.interfaces.AdInsertListener;
import com.jalnoren.utils.ListUtil;
import com.jalnoren.utils.LogUtil2;
import com.jalnoren.utils.ThreadUtil;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.WeMediaAdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Describe: SDK原生广告管理类
 */
public class NativeAdManager {

    //服务端下发的广告业务参数
    private Map<Integer, Map<String, String>> pageParams = new HashMap<>();
    //sdk的各个广告管理类
    private Map<Integer, BNative> nativeAds = new HashMap<>();
    /**
     * Returned as is by getExtraParams, so callers read and write this map directly.
     */
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * One listener per place id. putCallback replaces any earlier one; closeAd removes it.
     */
    private Map<Integer, AdInsertListener> callbacks = new HashMap<>();

    /**
     * Holds the first ad from the latest onLoad per place; cleared for a place on reload and on
     * close.
     */
    private Map<Integer, AdNativeBean> loadedAds = new HashMap<>();

    public NativeAdManager() {
    }

    /**
     * 广告资源与大小控制
     */
    private Pair<Integer, Integer> getAdSize(int placeId) {
        // Only place 24 gets a fixed 360×210 dp size; for other places null is returned and loadAd
        // leaves the size unset.
        switch (placeId) {
            case 24:
                return new Pair<>(ThreadUtil.dp(360), ThreadUtil.dp(210));
            default:
                return null;
        }
    }

    private AdInsertListener getCallback(int placeId) {
        if (!callbacks.containsKey(placeId)) {
            return null;
        } else {
            return callbacks.get(placeId);
        }
    }

    private void removeCallback(int placeId) {
        if (!callbacks.containsKey(placeId)) {
            return;
        } else {
            callbacks.remove(placeId);
        }
    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class InstanceHolder {
        private static NativeAdManager instance = new NativeAdManager();
    }

    public static NativeAdManager getInstance() {
        return InstanceHolder.instance;
    }

    private void putCallback(int placeId, AdInsertListener listener) {
        // A null listener is ignored, so any listener already registered for the place stays in
        // effect.
        if (listener == null) {
            return;
        }
        // A later listener for the same place replaces the earlier one.
        callbacks.put(placeId, listener);
    }

    /**
     * 自定义默认的广告view。
     */
    private BaseNativeView getDefaultNativeView(int placeId) {
        return null;
    }

    /**
     * 是否没有可用的广告
     */
    private boolean hasNoAds() {
        // True if either map is empty; once any place has loaded, this is false for all places,
        // which is why callers also check the specific place id.
        return null == nativeAds || nativeAds.isEmpty()
                || loadedAds == null || loadedAds.isEmpty();
    }

    /**
     * 保存页面的参数。
     *
     * @param placeId 广告位id
     * @param pageMap 参数表
     */
    public void savePageParams(int placeId, Map<String, String> pageMap) {
        // An empty map is ignored, leaving earlier params for the place; otherwise the whole map
        // for the place is replaced.
        if (ListUtil.isEmpty(pageMap)) {
            return;
        }

        if (null == pageParams) {
            pageParams = new HashMap<>();
        }

        pageParams.put(placeId, pageMap);
    }

    /**
     * 关闭广告
     */
    public void closeAd(Context context, int placeId, boolean isForRefresh) {
        logState("close");
        // A place whose BNative exists but has not loaded is left untouched here, keeping its
        // BNative and listener.
        if (!hasNoAds()) {
            if (nativeAds.containsKey(placeId) && loadedAds.containsKey(placeId)) {
                logState("close 调用sdk方法");
                // Only place 10 gets close before destroy.
                if (10 == placeId) {
                    nativeAds.get(placeId).close(context, isForRefresh);
                }
                // Destroys with the application instance rather than the passed context.
                nativeAds.get(placeId).destroy(App.getInstance());
                // Removing the listener and both entries means later SDK events for the place
                // reach no listener, and show, pause and resume do nothing until loadAd runs
                // again.
                removeCallback(placeId);
                nativeAds.remove(placeId);
                loadedAds.remove(placeId);
            }
        }
    }

    public void logState(String text) {
        LogUtil2.log("PluginAdBase", text);
    }

    /**
     * 推荐图片的资源路径
     */
    @NotNull
    public String getRecommendImagePath() {
        return "res/img/xx/g/recommend";
    }

    /**
     * 语言资源配置文件路径
     */
    @NotNull
    public String getLanguageFilePath() {
        return "res/android_en.json";
    }

    /**
     * 特别指定需要覆盖的广告位加载参数
     */
    @NotNull
    public List<WeMediaAdParam> getWeMediaAdParams() {
        // Returns a new empty list on each call.
        List<WeMediaAdParam> adParams = new ArrayList<>();
        return adParams;
    }

    /**
     * 家长中心插屏的加载参数
     */
    public WeMediaAdParam createParentCenterParam() {
        WeMediaAdParam adParam = new WeMediaAdParam();
        adParam.setImageType(1);
        //家长中心插屏
        adParam.setPageCodeStr("家长中心插屏");
        //广告位id
        adParam.setPlaceId(16);
        //进程
        adParam.setProcessNumber(1);

        //音频模式
        adParam.setAudioMode(1);
        adParam.setIPlaceUiCallback(new WeMediaAdParam.IPlaceUiCallback() {
            @Override
            public void updateUiData(Map<String, String> data) {
                // Stores SDK-pushed UI data under place 16 so getPageParam(16, key) can read it.
                savePageParams(16, data);
            }
        });

        return adParam;
    }

    /**
     * 插屏广告加载参数
     */
    public WeMediaAdParam createInsertParam() {
        WeMediaAdParam adParam = new WeMediaAdParam();
        List<Integer> typeList = new ArrayList<Integer>();
        typeList.add(1);
        typeList.add(3);
        // Accepts image types 1 and 3 for place 21.
        adParam.setImageTypeList(typeList);
        //插屏
        adParam.setPageCodeStr("插屏");

        //广告位id
        adParam.setPlaceId(21);
        //进程
        adParam.setProcessNumber(1);

        Map<String, String> params = new HashMap<String, String>();
        params.put("utm_source", "插屏");

        adParam.setUtmData(params);
        return adParam;
    }

    public void pauseAd(int placeId, Activity context) {
        logState("onPause");
        if (hasNoAds()) {
            return;
        }
        // No-op unless an ad for this place has loaded.
        if (nativeAds.containsKey(placeId) && loadedAds.containsKey(placeId)) {
            logState("onPause 调用sdk方法");
            nativeAds.get(placeId).pause(context);
        }
    }

    public void resumeAd(int placeId, Activity context) {
        logState("onResume");
        if (hasNoAds()) {
            return;
        }
        // No-op unless an ad for this place has loaded.
        if (nativeAds.containsKey(placeId) && loadedAds.containsKey(placeId)) {
            logState("onResume 调用sdk方法");
            nativeAds.get(placeId).resume(context);
        }
    }

    /**
     * 显示广告
     */
    public void showAd(int placeId, ViewGroup rootLayout) {
        if (nativeAds.containsKey(placeId) && loadedAds.containsKey(placeId)) {
            Activity context = App.getInstance().getCurrentActivity();
            // Without a current activity the show is dropped silently; nothing is retried.
            if (context == null) {
                return;
            }
            nativeAds.get(placeId).show(context, rootLayout, loadedAds.get(placeId));
        }
    }

    /**
     * 广告的申请
     */
    public void loadAd(int placeId, AdInsertListener insertAdListener) {
        //组装广告管理类
        BNative mBNative = new BNative();
        // Replaces any earlier BNative for this place id, destroying the earlier one.
        BNative oldBNative = nativeAds.get(placeId);
        if (null != oldBNative) {
            // The earlier BNative is destroyed and its loaded ad dropped first, so showAd cannot
            // pair a stale ad with the new BNative.
            oldBNative.destroy(App.getInstance());
            loadedAds.remove(placeId);
        }
        nativeAds.put(placeId, mBNative);

        AdParam.Base adParam = new AdParam.Native();

        Pair<Integer, Integer> size = getAdSize(placeId);
        if (null != size) {
            adParam.setWidth(size.first);
            adParam.setHeight(size.second);
        }

        // Orientation is read once at load time; rotating afterwards does not change this request.
        adParam.setLandscape(!App.getInstance().isPortrait);

        /**
         * 请求时，是否需要SDK自动下载图片内容
         */
        if (10 == placeId) {
            // Place 10 preloads resources and waits for them, and loads its own image.
            adParam.setPreloadRes(true);
            adParam.setForcePreloadResReady(true);
            adParam.setSelfLoadImage(true);
        } else if (16 == placeId) {
            // Place 16 preloads resources and carries the parent-center param.
            adParam.setPreloadRes(true);
            adParam.setForcePreloadResReady(true);
            adParam.setWeMediaAdParam(createParentCenterParam());
        }

        /**
         * 传入自定义的默认广告view
         */
        BaseNativeView baseView = getDefaultNativeView(placeId);
        if (null != baseView) {
            adParam.setDefaultBaseNativeView(baseView);
        }
        /**
         * 设置广告业务参数
         */
        mBNative.setParam(adParam);
        mBNative.setAdPlacementId(placeId);

        // Registered before setListener and load so events fired during loading find it.
        putCallback(placeId, insertAdListener);
        /**
         * 广告的状态回调
         */
        mBNative.setListener(new BNativeListener() {
            @Override
            public void onLoad(BAdInfo aBAdInfo) {
                logState("onLoad");
                // Only the first ad is kept; an empty list leaves no loaded ad, yet onLoaded is
                // still reported.
                List<AdNativeBean> ads = aBAdInfo.getAdNativeList();
                if (null != ads && !ads.isEmpty()) {
                    AdNativeBean adBean = ads.get(0);
                    loadedAds.put(placeId, adBean);
                }
                // Listeners are looked up when each event fires rather than captured, so a
                // listener replaced by a later loadAd or removed by closeAd changes who is
                // notified.
                AdInsertListener callback = getCallback(placeId);
                if (null != callback) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onClick(BAdInfo aBAdInfo) {
                logState("onClick");
                List<AdNativeBean> ads = aBAdInfo.getAdNativeList();
                if (null != ads && !ads.isEmpty()) {
                    AdNativeBean adBean = ads.get(0);
                }
                AdInsertListener callback = getCallback(placeId);
                if (null != callback) {
                    callback.onClick();
                }
            }

            @Override
            public void onShow(BAdInfo aBAdInfo) {
                logState("onShow");
                List<AdNativeBean> ads = aBAdInfo.getAdNativeList();
                if (null != ads && !ads.isEmpty()) {
                    AdNativeBean adBean = ads.get(0);
                }
                AdInsertListener callback = getCallback(placeId);
                if (null != callback) {
                    callback.onShow();
                }
            }

            @Override
            public void onFail(AdError error) {
                logState("onFail");

                AdInsertListener callback = getCallback(placeId);
                // A null error is not forwarded, so the listener gets no failure call in that
                // case.
                if (null != callback && null != error) {
                    callback.onFail(error.printStackTrace());
                }
            }

            @Override
            public void onClose(BAdInfo aBAdInfo) {
                logState("onClose");
                List<AdNativeBean> ads = aBAdInfo.getAdNativeList();
                if (null != ads && !ads.isEmpty()) {
                    AdNativeBean adBean = ads.get(0);
                }

                AdInsertListener callback = getCallback(placeId);
                if (null != callback) {
                    callback.onClose();
                }
            }
        });
        AdInsertListener callback = getCallback(placeId);
        if (null != callback) {
            // onPrepared fires before load starts, so it precedes every SDK event for this
            // request.
            callback.onPrepared();
        }
        // Loads with the application context, not an activity.
        mBNative.load(App.getInstance().getApplicationContext());
    }

    public Map<String, String> getExtraParams() {
        return this.extraParams;
    }

    public String getPageParam(int placeId, String key) {
        // Returns an empty string when no params exist, the key is empty, or the place is unknown.
        if (ListUtil.isEmpty(pageParams)) {
            return "";
        }

        if (TextUtils.isEmpty(key) || !pageParams.containsKey(placeId)) {
            return "";
        }
        // A known place without the key yields null, not an empty string.
        return pageParams.get(placeId).get(key);
    }
}
