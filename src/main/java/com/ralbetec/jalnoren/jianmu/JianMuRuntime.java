/*
 * Owns one web view and the service channel bound to it for the life of an H5 program. The
 * constructor prepares the web view and installs a client that injects the debug console after
 * each page load when debug mode is on, and that reports render-process loss. It then creates the
 * ServiceChannel and registers ExceptionReportService when a reporter is given. load turns a
 * directory into a file URL with query parameters, and destroy tears everything down in a fixed
 * order.
 */
package com.ralbetec.jalnoren.jianmu;

import android.graphics.Color;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 剑木小程序系统运行时，保存了全局运行期间所依赖且需要的各要素：内核、日志记录器、异常上报器、服务通道等。
 *
 */
public final class JianMuRuntime {

    /**
     * 构建一个实例
     *
     * @param webView 剑木使用的内核
     * @param logger 调试日志，可为null
     * @param exceptionReporter 异常上报器，可为null
     */
    public JianMuRuntime(IWebView webView, Logger logger, ExceptionReporter exceptionReporter) {
        this(webView, logger, exceptionReporter, false);
    }

    /**
     * 构建一个实例
     *
     * @param webView 剑木使用的内核
     * @param logger 调试日志，可为null
     * @param exceptionReporter 异常上报器，可为null
     * @param debugMode 是否启用H5调试模式
     */
    public JianMuRuntime(IWebView webView, Logger logger, ExceptionReporter exceptionReporter, boolean debugMode) {
        this.webView = webView;
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.disableJavascriptDialogBlock(true);
        // Both callbacks read the constructor arguments captured here; onRenderProcessGone returns
        // false whether or not a reporter is present.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(IWebView view, String url) {
                if (!debugMode) {
                    return;
                }
                JianMuHelper.enableDebugMode(JianMuRuntime.this.webView);
            }

            @Override
            public boolean onRenderProcessGone(IWebView view, boolean hasRendererGone) {
                if (exceptionReporter == null) {
                    return false;
                }
                exceptionReporter.reportWebviewRenderProcessGone(hasRendererGone);
                return false;
            }
        });
        // The channel exists before any service is registered on it; ExceptionReportService is
        // registered under the name "ExceptionReportService", and only when a reporter exists.
        serviceChannel = new ServiceChannel(webView, logger, exceptionReporter);
        this.logger = logger;
        if (exceptionReporter != null) {
            serviceChannel.registerService("ExceptionReportService", new ExceptionReportService(exceptionReporter));
        }
        if (this.logger != null) {
            logger.d(TAG, "初始化");
        }
    }

    /**
     * 加载一个H5程序，并指定是否使用透明背景页面
     *
     * @param directory      H5目录
     * @param isTransparent  是否使用透明背景的页面
     * @param initSceneParam 初始场景传参
     */
    @Deprecated
    public void load(String directory, boolean isTransparent, String initSceneParam) {
        if (directory == null) {
            throw new IllegalArgumentException("无效目录地址");
        }

        StringBuilder url = new StringBuilder();
        url.append("file://");
        url.append(directory);
        if (!directory.endsWith("/")) {
            url.append(File.separator);
        }
        url.append(isTransparent ? "index-transparent.html" : "index.html");
        if (initSceneParam != null && initSceneParam.length() > 0) {
            url.append("?initScene=");
            url.append(initSceneParam);
        }
        final String target = url.toString();
        if (logger != null) {
            logger.d(TAG, "加载H5程序 " + target);
        }
        webView.loadUrl(target);
    }

    /**
     * 加载一个H5程序
     *
     * @param directory      H5目录
     * @param initSceneParam 初始场景传参
     */
    public void load(String directory, String initSceneParam, String initRootParams) {
        if (directory == null) {
            throw new IllegalArgumentException("无效目录地址");
        }

        StringBuilder url = new StringBuilder();
        url.append("file://");
        url.append(directory);
        if (!directory.endsWith("/")) {
            url.append(File.separator);
        }
        url.append("index.html");
        boolean withParam = false;
        if (initSceneParam != null && initSceneParam.length() > 0) {
            url.append("?initScene=");
            url.append(initSceneParam);
            withParam = true;
        }
        if (initRootParams != null && initRootParams.length() > 0) {
            try {
                initRootParams = URLEncoder.encode(initRootParams, "UTF-8");
                if (withParam) {
                    url.append("&");
                } else {
                    url.append("?");
                }
                url.append("params=");
                url.append(initRootParams);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        final String target = url.toString();
        if (logger != null) {
            logger.d(TAG, "加载H5程序 " + target);
        }
        webView.loadUrl(target);
    }

    /**
     * 获取服务通道
     *
     * @return 服务通道
     */
    public ServiceChannel getChannel() {
        // Returns null after destroy.
        return serviceChannel;
    }

    /**
     * 资源释放接口，释放时首先通知所有服务的相关资源释放（如监听），然后断开所有持有，包括内核
     */
    public void destroy() {
        // The serviceChannel check makes a second destroy a no-op. Services are told to release
        // first, while the web view still exists, and only then is the web view cleared and
        // destroyed.
        if (serviceChannel != null) {
            serviceChannel.destroy();
            serviceChannel = null;
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
            logger = null;
        }
    }

    private static final String TAG = "JianMu";
    private IWebView webView;
    private ServiceChannel serviceChannel;
    private Logger logger;

}
