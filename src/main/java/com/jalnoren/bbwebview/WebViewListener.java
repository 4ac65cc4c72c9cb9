/*
 * Receives BBWebView's page events; onReady runs as soon as the listener is set, then start,
 * finish and error follow.
 */
package com.jalnoren.bbwebview;

import android.graphics.Bitmap;

/**
 * 网页加载过程
 */
public interface WebViewListener {

    void onReady(BBWebView webView);

    void onPageStarted(BBWebView view, String url, Bitmap favicon);

    void onPageFinished(BBWebView view, String url);

    void onReceivedError(BBWebView view, int errorCode, String description, String failingUrl);
}
