package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): one fill of a placement, the unit that
 * served it and its creatives. {@code pageUiData} is the cross-promotion page data the SDK hands to
 * {@link WeMediaAdParam.IPlaceUiCallback}.
 */
public class BAdInfo {

    public static class AdUnit {
        private final AdProviderType adProviderType;
        private final int hybridType;

        public AdUnit(AdProviderType adProviderType, int hybridType) {
            this.adProviderType = adProviderType;
            this.hybridType = hybridType;
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        /** 1: a native ad the app renders itself (hybrid); 0: the network renders it. */
        public int getHybridType() {
            return hybridType;
        }
    }

    private final AdUnit adUnit;
    private final List<AdNativeBean> adNativeList;
    private Map<String, String> pageUiData;

    public BAdInfo(AdUnit adUnit, List<AdNativeBean> adNativeList) {
        this.adUnit = adUnit;
        this.adNativeList = adNativeList;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    public List<AdNativeBean> getAdNativeList() {
        return adNativeList;
    }

    public Map<String, String> getPageUiData() {
        return pageUiData;
    }

    public void setPageUiData(Map<String, String> pageUiData) {
        this.pageUiData = pageUiData;
    }
}
