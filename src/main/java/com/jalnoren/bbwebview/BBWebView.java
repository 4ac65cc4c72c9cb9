/*
 * Wraps one platform WebView with scripts and DOM storage turned on, and turns its loading,
 * progress, file-chooser and download events into calls on listeners that receive this wrapper
 * instead of the raw view. The clients set in the constructor read the listener fields on each
 * event, so a listener can be set or swapped at any time, and a null listener makes that event do
 * nothing. A page's file request waits in fileCallback until the host answers through onFileChosen
 * or onFileCancelled.
 */
package com.jalnoren.bbwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * 系统 WebView 的封装：开启脚本与本地存储，把加载过程、文件选择与下载交给监听者
 */
public class BBWebView {

    private final WebView webView;
    private WebViewListener webViewListener;
    private WebChromeListener chromeListener;
    /**
     * When null, the WebView's own default poster is used.
     */
    private Bitmap defaultVideoPoster;
    /**
     * Pending answer for the page's current file request; null when no request is waiting.
     */
    private ValueCallback<Uri[]> fileCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public BBWebView(Context context, boolean useCache) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With useCache, a cached copy is used even if stale and the network is hit only on a
        // miss; otherwise the default policy follows the cache headers.
        settings.setCacheMode(useCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewListener != null) {
                    webViewListener.onPageStarted(BBWebView.this, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewListener != null) {
                    webViewListener.onPageFinished(BBWebView.this, url);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewListener != null) {
                    webViewListener.onReceivedError(BBWebView.this, errorCode, description, failingUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeListener != null) {
                    chromeListener.onProgressChanged(BBWebView.this, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning false tells WebView the chooser is not handled, so no request is left
                // pending for this wrapper.
                if (chromeListener == null) {
                    return false;
                }
                // Only one request is kept, so an older unanswered one is answered with null
                // before it is replaced.
                onFileCancelled();
                fileCallback = callback;
                // The listener gets the page URL first and is only then asked to show its chooser.
                chromeListener.onFileChooserPath(BBWebView.this, view.getUrl());
                chromeListener.onShowFileChooser();
                return true;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return defaultVideoPoster != null ? defaultVideoPoster : super.getDefaultVideoPoster();
            }
        });
    }

    public View getView() {
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 把 bridge 以 name 注册为网页可调用的对象
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    /**
     * onReady runs at once each time a non-null listener is set, even if a page is already
     * loading.
     */
    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
        if (listener != null) {
            listener.onReady(this);
        }
    }

    public void setChromeListener(WebChromeListener listener) {
        this.chromeListener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        // A null listener clears the download listener; otherwise the method reference adapts
        // onDownloadStart, whose parameters match the platform callback's.
        webView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public void setDefaultVideoPoster(Bitmap poster) {
        this.defaultVideoPoster = poster;
    }

    /**
     * Each pending callback is answered once and then cleared, so later calls do nothing until a
     * new chooser opens.
     */
    public void onFileChosen(Uri[] uris) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uris);
            fileCallback = null;
        }
    }

    /**
     * Answering with null tells the page that no file was chosen.
     */
    public void onFileCancelled() {
        onFileChosen(null);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void reload() {
        webView.reload();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void destroy() {
        webView.destroy();
    }
}
