/*
 * Receives a download started by a page, with the same arguments the platform WebView passes.
 */
package com.jalnoren.bbwebview;

/**
 * 网页发起的下载
 */
public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
