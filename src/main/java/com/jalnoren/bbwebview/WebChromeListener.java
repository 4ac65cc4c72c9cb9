/*
 * Receives a page's file request, first its URL and then the show call, plus load progress.
 */
package com.jalnoren.bbwebview;

/**
 * 网页的文件选择与加载进度
 */
public interface WebChromeListener {

    void onFileChooserPath(BBWebView view, String path);

    void onShowFileChooser();

    void onProgressChanged(BBWebView webView, int newProgress);
}
