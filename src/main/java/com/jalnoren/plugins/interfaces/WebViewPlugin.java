package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.CampaignBean;

/**
 * Description： H5页面
 */
public interface WebViewPlugin {

    /**
     * 按位置显示webview
     */
    void showAt(int position);

    /**
     * 打开指定url的内嵌网页
     */
    void openUrl(String url);

    /**
     * 显示联运
     */
    void showCampaign(CampaignBean bean);
}
