/*
 * Lazily created singleton that opens an ad link. Rapid clicks are throttled through
 * ApkUtil.clickLock and App.lastClickTime, and a network-error toast is shown when offline. When
 * openTypeBrowser is "1", the URL goes to an external browser, falling back to the in-app web view
 * if that throws. Otherwise the in-app web view opens it, with the title blanked unless sharing is
 * allowed.
 */
package com.jalnoren.plugin.googlead.logic;

import com.jalnoren.activity.BaseUnifyWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.plugin.googlead.R;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.NetworkUtils;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.ToastUtils;

/**
 * @描述: 广告跳转处理类
 */
public class AdClickHandler {

    private AdClickHandler() {
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * then, once, through JVM class initialization.
         */
        private static final AdClickHandler INSTANCE = new AdClickHandler();
    }

    /**
     * 获取单例
     *
     * @return 返回服务对象
     */
    public static synchronized AdClickHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getAdUrl(String title) {
        return "";
    }

    /**
     * 打开广告
     *
     * @param title        广告名称
     * @param url          广告地址
     * @param id           广告id
     * @param adTemplateId 广告 json 模板的 id
     * @param openTypeBrowser 是否用浏览器打开
     * @param isShowTitle 是否显示 title
     * @param isShareUrl  是否可以分享
     * @param landscape   是否横屏
     * @param adPos          广告位置
     */
    public void openAd(String title, String url, String id, String adTemplateId, String openTypeBrowser, boolean isShowTitle, boolean isShareUrl, boolean landscape, int adPos) {
        long now = System.currentTimeMillis();
        // Rejected clicks return before lastClickTime is written, so only accepted clicks update
        // the stored time.
        if (ApkUtil.clickLock(now)) {
            return;
        }
        App.get().lastClickTime = now;

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(ThreadUtil.getString(R.string.bb_network_error));
            return;
        }
        if ("1".equals(openTypeBrowser)) {
            try {
                ApkUtil.openBrowser(url, 0);
            } catch (Exception e) {
                // The browser-failure fallback passes the title unchanged, because the share check
                // below has not run on this path.
                BaseUnifyWebViewActivity.startWebView(App.get().activity, !isShowTitle, url,
                        title, landscape);
            }
            return;
        }

        title = isShareUrl == false ? "" : title;

        // The second argument is the negation of isShowTitle.
        BaseUnifyWebViewActivity.startWebView(App.get().activity, !isShowTitle, url,
                title, landscape);
    }
}
