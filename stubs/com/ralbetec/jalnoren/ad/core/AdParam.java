package com.ralbetec.jalnoren.ad.core;

import java.util.HashMap;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): request and render parameters of a
 * placement. The render view the SDK uses is the entry of {@link Base#getBaseNativeViewMap()} for
 * the fill's network, else {@link Base#getDefaultBaseNativeView()}, else a plain view of its own.
 * Callers read some switches as {@code isX} and some as {@code x}; both getters stand for one value.
 */
public class AdParam {

    public static class Base {
        private int width;
        private int height;
        private boolean landscape;
        private boolean preloadRes;
        private boolean forcePreloadResReady;
        private boolean selfLoadImage;
        private boolean disableOwnAudioAutoPlay;
        private boolean showLogo;
        private WeMediaAdParam weMediaAdParam;
        private BaseNativeView defaultBaseNativeView;
        private IBaseSkipView baseSkipView;
        private Object nativeElementLimit;
        private HashMap<AdProviderType, BaseNativeView> baseNativeViewMap;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isLandscape() {
            return landscape;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        public boolean isPreloadRes() {
            return preloadRes;
        }

        public boolean getPreloadRes() {
            return preloadRes;
        }

        public void setPreloadRes(boolean preloadRes) {
            this.preloadRes = preloadRes;
        }

        public boolean isForcePreloadResReady() {
            return forcePreloadResReady;
        }

        public boolean getForcePreloadResReady() {
            return forcePreloadResReady;
        }

        public void setForcePreloadResReady(boolean forcePreloadResReady) {
            this.forcePreloadResReady = forcePreloadResReady;
        }

        public boolean isSelfLoadImage() {
            return selfLoadImage;
        }

        public boolean getSelfLoadImage() {
            return selfLoadImage;
        }

        public void setSelfLoadImage(boolean selfLoadImage) {
            this.selfLoadImage = selfLoadImage;
        }

        public boolean isDisableOwnAudioAutoPlay() {
            return disableOwnAudioAutoPlay;
        }

        public boolean getDisableOwnAudioAutoPlay() {
            return disableOwnAudioAutoPlay;
        }

        public void setDisableOwnAudioAutoPlay(boolean disable) {
            this.disableOwnAudioAutoPlay = disable;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public boolean getShowLogo() {
            return showLogo;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }

        public WeMediaAdParam getWeMediaAdParam() {
            return weMediaAdParam;
        }

        public void setWeMediaAdParam(WeMediaAdParam weMediaAdParam) {
            this.weMediaAdParam = weMediaAdParam;
        }

        public BaseNativeView getDefaultBaseNativeView() {
            return defaultBaseNativeView;
        }

        public void setDefaultBaseNativeView(BaseNativeView view) {
            this.defaultBaseNativeView = view;
        }

        public IBaseSkipView getBaseSkipView() {
            return baseSkipView;
        }

        public void setBaseSkipView(IBaseSkipView baseSkipView) {
            this.baseSkipView = baseSkipView;
        }

        public Object getNativeElementLimit() {
            return nativeElementLimit;
        }

        public void setNativeElementLimit(Object nativeElementLimit) {
            this.nativeElementLimit = nativeElementLimit;
        }

        public HashMap<AdProviderType, BaseNativeView> getBaseNativeViewMap() {
            return baseNativeViewMap;
        }

        public void setBaseNativeViewMap(HashMap<AdProviderType, BaseNativeView> map) {
            this.baseNativeViewMap = map;
        }

        /** The view that renders a fill from the given network. */
        public BaseNativeView renderViewFor(AdProviderType type) {
            BaseNativeView view = baseNativeViewMap == null ? null : baseNativeViewMap.get(type);
            return view != null ? view : defaultBaseNativeView;
        }
    }

    public static class Native extends Base {
    }

    public static class Interstitial extends Native {
        private boolean preLoadWeb;
        private boolean preLoadNextApiPriority;
        private boolean preLoadNext;
        private boolean showSkipViewOnReady;

        public boolean isPreLoadWeb() {
            return preLoadWeb;
        }

        public void setPreLoadWeb(boolean preLoadWeb) {
            this.preLoadWeb = preLoadWeb;
        }

        public boolean isPreLoadNextApiPriority() {
            return preLoadNextApiPriority;
        }

        public void setPreLoadNextApiPriority(boolean priority) {
            this.preLoadNextApiPriority = priority;
        }

        public boolean isPreLoadNext() {
            return preLoadNext;
        }

        public void setPreLoadNext(boolean preLoadNext) {
            this.preLoadNext = preLoadNext;
        }

        public boolean isShowSkipViewOnReady() {
            return showSkipViewOnReady;
        }

        public void setShowSkipViewOnReady(boolean showSkipViewOnReady) {
            this.showSkipViewOnReady = showSkipViewOnReady;
        }
    }

    public static class RewardVideo extends Native {
        private boolean preLoadWeb;
        private boolean sdkWebViewEnable;

        public boolean getPreLoadWeb() {
            return preLoadWeb;
        }

        public void setPreLoadWeb(boolean preLoadWeb) {
            this.preLoadWeb = preLoadWeb;
        }

        public boolean getSdkWebViewEnable() {
            return sdkWebViewEnable;
        }

        public void setSdkWebViewEnable(boolean sdkWebViewEnable) {
            this.sdkWebViewEnable = sdkWebViewEnable;
        }
    }
}
