/*
 * Adapts a DSBridge DWebView, an Android WebView with a JavaScript bridge, to the app's IWebView
 * interface. The constructor enables file access. setWebViewClient wraps the app's client in a
 * platform client that forwards page-finished and render-process-gone events with this view as the
 * source. callHandler converts the app's return-value callback to the DSBridge type, and the
 * remaining methods report no enhanced core and toggle WebView debugging.
 */
package com.ralbetec.jalnoren.webview.nativewebview;

import android.content.Context;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.OnReturnValue;
import com.ralbetec.jalnoren.jianmu.webview.WebViewClient;

import wendu.dsbridge.DWebView;

/**
 * 系统WebView内核：剑木的IWebView接口落在带JS桥的系统WebView上
 */
public class NativeDWebView extends DWebView implements IWebView {

    public NativeDWebView(Context context) {
        super(context);
        // 小程序从本地目录加载（file://），其脚本也读取本地资源
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(true);
    }

    @Override
    public void setWebViewClient(final WebViewClient webViewClient) {
        // Each call replaces the platform client, so only the app client passed most recently
        // receives events.
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webViewClient.onPageFinished(NativeDWebView.this, url);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The app client's return value tells the system whether the lost renderer was
                // handled; didCrash separates a crash from the system killing the renderer.
                return webViewClient.onRenderProcessGone(NativeDWebView.this, detail.didCrash());
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void callHandler(String name, Object[] args, final OnReturnValue<T> retValue) {
        // A null callback is passed on as null rather than wrapped; otherwise each value is cast
        // to T without a check, so a wrong type fails only where the app uses the value.
        callHandler(name, args, retValue == null ? null : (wendu.dsbridge.OnReturnValue<Object>) value -> retValue.onValue((T) value));
    }

    /** 系统内核不是增强内核 */
    @Override
    public boolean isEnhancedCoreAvailable() {
        return false;
    }

    @Override
    public void setDebuggingEnabled(boolean debugging) {
        // This setting is static on WebView, so it affects every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(debugging);
    }
}
