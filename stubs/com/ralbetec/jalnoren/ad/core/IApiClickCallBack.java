package com.ralbetec.jalnoren.ad.core;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the app opens an API ad's landing page.
 */
public interface IApiClickCallBack {
    void onApiClick(String title, String url, String id, String adTemplateId, String openTypeBrowser,
                    boolean isShowTitle, boolean isShareUrl, boolean landscape, int adPos);
}
