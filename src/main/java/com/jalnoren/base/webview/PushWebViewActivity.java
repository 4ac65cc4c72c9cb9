/*
 * Opens a web page from the application context as an external page with no title bar, optionally
 * in landscape and with the app's header. start adds FLAG_ACTIVITY_NEW_TASK when that context is
 * not an Activity, and nothing opens when there is no context.
 */
package com.jalnoren.base.webview;

import android.content.Context;

import com.jalnoren.activity.BaseUnifyWebViewActivity;
import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 推送打开的网页（路由 push/openWebView）：不显示标题栏，可横屏，可带上应用的请求头
 */
public class PushWebViewActivity extends BaseUnifyWebViewActivity {

    public static void start(String url, boolean landscape, boolean addHeader) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            start(context, buildIntent(context, PushWebViewActivity.class, url, landscape, addHeader).putExtra(EXTRA_EXTERNAL, true));
        }
    }
}
