package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.WeMediaAdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): what the native, interstitial and
 * reward units share. {@link #load} fills the placement from {@link AdInventory} or fails with
 * "no fill"; a show renders the fill through the param's render view (else a plain one), reports
 * onShow, and the view's click and close controls report onClick and onClose. A click on a
 * cross-promotion creative goes to the app's WeMedia callback, one on a creative with a link to its
 * API click callback.
 */
public abstract class BAdBase<L extends BAdListener> implements IBaseAd, BaseNativeView.Host {
    private int adPlacementId;
    private AdParam.Base param;
    private L listener;
    private boolean loading;
    private boolean loaded;
    private boolean showing;
    private BAdInfo availableBAdInfo;
    private AdNativeBean shownBean;
    private BaseNativeView shownView;
    private ViewGroup overlay;
    private View skipView;

    public int getAdPlacementId() {
        return adPlacementId;
    }

    public void setAdPlacementId(int adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public AdParam.Base getParam() {
        return param;
    }

    public void setParam(AdParam.Base param) {
        this.param = param;
    }

    public L getListener() {
        return listener;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public BAdInfo getAvailableBAdInfo() {
        return availableBAdInfo;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public void load(Context context) {
        loading = true;
        BBAdPlatformStrategy.record("ad_request", adPlacementId);
        BBAdPlatformStrategy.post(() -> {
            loading = false;
            BAdInfo fill = AdInventory.FILLS.get(adPlacementId);
            if (fill == null || fill.getAdNativeList() == null || fill.getAdNativeList().isEmpty()) {
                loaded = false;
                fail(new AdError("40001", "no fill", false));
                return;
            }
            availableBAdInfo = fill;
            loaded = true;
            WeMediaAdParam weMedia = param == null ? null : param.getWeMediaAdParam();
            if (weMedia != null && weMedia.getIPlaceUiCallback() != null && fill.getPageUiData() != null) {
                weMedia.getIPlaceUiCallback().updateUiData(fill.getPageUiData());
            }
            BBAdPlatformStrategy.record("ad_fill", adPlacementId);
            if (listener != null) {
                listener.onLoad(fill);
            }
            onLoaded(fill);
        });
    }

    /** Shows the fill over the whole activity. */
    protected void showFullScreen(Activity activity) {
        ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (showing || content == null) {
            fail(new AdError("40003", "no window to show in", true));
            return;
        }
        RelativeLayout layer = new RelativeLayout(activity);
        layer.setBackgroundColor(0xB3000000);
        layer.setClickable(true);
        content.addView(layer, new ViewGroup.LayoutParams(-1, -1));
        overlay = layer;
        if (!render(activity, layer, null)) {
            content.removeView(layer);
            overlay = null;
            return;
        }
        boolean onReady = param instanceof AdParam.Interstitial
                && ((AdParam.Interstitial) param).isShowSkipViewOnReady();
        if (!onReady) {
            addSkipView();
        }
    }

    /** Renders the fill (or {@code bean}) into {@code container}; false on a render error. */
    protected boolean render(Context context, ViewGroup container, AdNativeBean bean) {
        if (!loaded || availableBAdInfo == null) {
            fail(new AdError("40002", "ad not loaded", true));
            return false;
        }
        AdNativeBean shown = bean != null ? bean : availableBAdInfo.getAdNativeList().get(0);
        AdProviderType type = shown.getAdProviderType() != null
                ? shown.getAdProviderType() : availableBAdInfo.getAdUnit().getAdProviderType();
        BaseNativeView view = param == null ? null : param.renderViewFor(type);
        if (view == null) {
            view = new PlainNativeView(context);
        }
        AdParam.Native nativeParam = param instanceof AdParam.Native ? (AdParam.Native) param : null;
        boolean ok;
        try {
            ok = view.attach(context, container, nativeParam, shown, this);
        } catch (RuntimeException e) {
            // A view that throws while rendering is reported as a render error, as the SDK does.
            e.printStackTrace();
            ok = false;
        }
        if (!ok) {
            view.detach();
            fail(new AdError("40004", "render failed", true));
            return false;
        }
        shownView = view;
        shownBean = shown;
        showing = true;
        loaded = false;
        BBAdPlatformStrategy.record("ad_show", adPlacementId);
        if (listener != null) {
            listener.onShow(availableBAdInfo);
        }
        onShown(shown);
        return true;
    }

    /** Takes the shown ad off screen and reports onClose. */
    protected void closeShown() {
        if (!showing) {
            return;
        }
        takeDown();
        BBAdPlatformStrategy.record("ad_close", adPlacementId);
        onClosed();
        if (listener != null) {
            listener.onClose(availableBAdInfo);
        }
    }

    private void takeDown() {
        showing = false;
        BaseNativeView view = shownView;
        shownView = null;
        if (view != null) {
            view.detach();
        }
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        skipView = null;
    }

    private void addSkipView() {
        IBaseSkipView skip = param == null ? null : param.getBaseSkipView();
        if (skip == null || overlay == null || skipView != null) {
            return;
        }
        skipView = skip.createSkipView(overlay.getContext());
        if (skipView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            overlay.addView(skipView, lp);
            skipView.setOnClickListener(v -> closeShown());
        }
    }

    protected void fail(AdError error) {
        BBAdPlatformStrategy.log("fail " + adPlacementId + " " + error);
        if (listener != null) {
            listener.onFail(error);
        }
    }

    protected AdNativeBean getShownBean() {
        return shownBean;
    }

    protected void onLoaded(BAdInfo info) {
    }

    protected void onShown(AdNativeBean bean) {
    }

    protected void onClosed() {
    }

    @Override
    public void onViewClick() {
        BBAdPlatformStrategy.record("ad_click", adPlacementId);
        if (listener != null) {
            listener.onClick(availableBAdInfo);
        }
        AdNativeBean bean = shownBean;
        AdNativeBean.Content content = bean == null ? null : bean.getContent();
        if (content == null) {
            return;
        }
        AdConfig config = BBAdPlatformStrategy.config();
        if (bean.getAdProviderType() == AdProviderType.WEMEDIA && config.getWeMediaCallBack() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("appKey", content.getAppKey());
            params.put("appName", content.getAppName());
            config.getWeMediaCallBack().actionState(content.getActionType(), params,
                    () -> BBAdPlatformStrategy.record("wemedia_action_" + content.getActionType(), adPlacementId),
                    () -> BBAdPlatformStrategy.record("wemedia_cancel", adPlacementId));
        } else if (!TextUtils.isEmpty(content.getLink()) && config.getApiClickCallBack() != null) {
            config.getApiClickCallBack().onApiClick(content.getTitle(), content.getLink(), content.getId(),
                    null, content.getOpenType(), !TextUtils.isEmpty(content.getTitle()), false,
                    param != null && param.isLandscape(), adPlacementId);
        }
    }

    @Override
    public void onViewClose() {
        closeShown();
    }

    @Override
    public void onViewEvent(int event) {
        if (event == IBaseNativeViewListener.EVENT_READY) {
            addSkipView();
        }
    }

    @Override
    public void destroy(Context context) {
        if (showing) {
            takeDown();
        }
        availableBAdInfo = null;
        loaded = false;
    }

    @Override
    public void resume(Activity activity) {
        if (shownView != null) {
            shownView.resume();
        }
    }

    @Override
    public void pause(Activity activity) {
        if (shownView != null) {
            shownView.pause();
        }
    }
}
