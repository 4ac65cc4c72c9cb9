/*
 * Wraps a BBWebView from WebViewManager in a RelativeLayout together with an optional error view
 * and loading view, and switches their visibility from page events and JS bridge calls. loadUrl
 * remembers the last address so the error view's retry can load it again. Two RxBus channels feed
 * JavaScript into the page: WEBVIEW_LOAD_JS for the object's whole life until destroyWebView, and
 * WEBVIEW_PARENT_VERIFY only between resumeWebView and pauseWebView. File choosing starts an
 * activity whose result the host must pass to onActivityResult. Subclasses supply onWebViewReady
 * and may override the page, view and poster hooks.
 */
package com.jalnoren.base.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnoren.R;
import com.jalnoren.base.JsBridge;
import com.jalnoren.bbwebview.BBWebView;
import com.jalnoren.bbwebview.DownloadListener;
import com.jalnoren.bbwebview.WebChromeListener;
import com.jalnoren.bbwebview.WebViewListener;
import com.jalnoren.bean.WebViewParentCheckResultBean;
import com.jalnoren.managers.WebViewManager;
import com.jalnoren.utils.FileChooserUtils;
import com.jalnoren.utils.IntentUtils;
import com.jalnoren.utils.LogUtil2;
import com.jalnoren.utils.NetworkUtils;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.ToastUtils;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.bbnetwork.WebData;
import com.ralbetec.jalnoren.utils.RxBus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 描述：集成有webview的功能的基View
 */

public abstract class CommonWebView extends RelativeLayout {
    /**
     * Set to null by destroyWebView; every later call then sees null and does nothing.
     */
    private BBWebView webView;
    private View errorView;
    private View loadingView;
    private Subscription parentVerifySubscription;
    private Subscription loadJsSubscription;
    /**
     * Called from the JS bridge's shouldInterceptClose, not from a page-load event.
     */
    protected abstract void onWebViewReady();

    /**
     * Last non-empty address given to loadUrl, stored before any scheme is added; loadUrl(null)
     * and the retry click reload it.
     */
    private String currentUrl;
    private boolean useWebData;
    /**
     * Sent only when useWebData is true; otherwise loadUrl ignores these headers.
     */
    private final Map<String, String> extraHeaders = new HashMap<>();
    /**
     * Set by the chrome listener's onFileChooserPath and returned to the bridge as getPageId; null
     * until then.
     */
    private String uploadPath;//上传文件的路径
    public final static int FILE_CHOOSER_REQUEST_CODE = 1001;


    public CommonWebView(Context context) {
        this(context, null, false);
    }

    /**
     * initialFlag must be assigned before initViews because initViews passes getInitialFlag() to
     * createWebView. initViews also calls the overridable getJsOperation, isPublicPage,
     * getErrorView and getLoadingView, so overrides run before a subclass's own fields are
     * initialised.
     */
    public CommonWebView(Context context, AttributeSet attrs, Boolean initialFlag) {
        super(context, attrs);
        this.initialFlag=initialFlag;
        initViews();
    }

    private final boolean initialFlag;
    public boolean getInitialFlag(){
        return initialFlag;
    }

    /**
     * Children are added web view, then error view, then loading view, so later ones sit on top in
     * the layout. The listeners and the retry click are bound only after the views exist, since
     * each binder returns early on a null view.
     */
    private void initViews() {
        webView = WebViewManager.getInstance().createWebView(getContext(), getJsOperation(),isPublicPage(),getInitialFlag());
        if (webView != null) {
            View webViewView = webView.getView();
            webViewView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(webViewView);
        }
        errorView = getErrorView();
        if (errorView != null) {
            addView(errorView);
        }
        loadingView = getLoadingView();
        if (loadingView != null) {
            addView(loadingView);
        }
        setupListeners();
        bindErrorViewClick();
        // 路由（如应用内支付）要网页执行的 JS
        loadJsSubscription = RxBus.get().autoUnRegister("WEBVIEW_LOAD_JS", String.class)
                .subscribe(js -> ThreadUtil.runOnMainThread(() -> {
                    if (webView != null) {
                        webView.loadUrl(js);
                    }
                }));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Passed to createWebView at construction; the default is false.
     */
    public boolean isPublicPage() {
        return false;
    }

    private void setupListeners() {
        bindListener();
        bindChromeClient();
        bindDownloadListener();
    }

    /**
     * 添加请求头
     *
     * @param key
     * @param value
     */
    public void addHeader(String key, String value) {
        // A repeated key replaces the earlier value.
        extraHeaders.put(key, value);
    }

    protected JsBridge getJsOperation() {
        return new WebJsOperation(getContext());
    }

    public void setUseWebData(boolean useWebData) {
        this.useWebData = useWebData;
    }

    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            url = currentUrl;
        }

        if (TextUtils.isEmpty(url)) {
            //没有地址
            if (AppContextHolder.isDebugMode()) {
                ToastUtils.showLongToast("Url地址为空");
            }
            return;
        }
        currentUrl = url;
        if (!TextUtils.isEmpty(url)) {
            // The error view is hidden first because showLoadingView does nothing while the error
            // view is visible.
            hideErrorView();
            showLoadingView();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                //补全协议前缀
                url = "http://" + url;
            }
            // With useWebData the address and extraHeaders go through WebData, and the page is
            // loaded with its URL and headers.
            if (useWebData) {
                WebData webData = new WebData(url, extraHeaders);
                webView.loadUrl(webData.getUrl(), webData.getHeaders());
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void hideErrorView() {
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(GONE);
    }

    /**
     * Hides loading first so the two views are never shown together from this path.
     */
    public void showErrorView() {
        hideLoadingView();
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Inflated with no parent, so layout params are set by hand. A null return on failure leaves
     * the view with no error view and no retry click.
     */
    protected View getErrorView() {
        try {
            View errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_default_webview_error, null);
            errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return errorView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Default is no loading view; subclasses return one to have it shown during loads.
     */
    protected View getLoadingView() {
        return null;
    }

    /**
     * Skips showing while the error view is up, so a late page-start event cannot cover the error.
     */
    private void showLoadingView() {
        if (errorView != null && errorView.getVisibility() == VISIBLE) {
            //已经显示了错误界面
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    private void bindListener() {
        if (webView == null) {
            return;
        }
        // Page start shows loading and page finish hides it. An error shows the error view, and a
        // finish after that only hides loading, so the error stays visible.
        webView.setWebViewListener(new WebViewListener() {
            @Override
            public void onReady(BBWebView webView) {
            }

            @Override
            public void onPageStarted(BBWebView view, String url, Bitmap favicon) {
                showLoadingView();
            }

            @Override
            public void onPageFinished(BBWebView view, String url) {
                hideLoadingView();
            }

            @Override
            public void onReceivedError(BBWebView view, int errorCode, String description, String failingUrl) {
                showErrorView();
            }
        });
    }

    /**
     * 绑定文件上传
     */
    private void bindChromeClient() {
        if (webView == null) {
            return;
        }
        webView.setDefaultVideoPoster(getDefaultVideoPoster());
        webView.setChromeListener(new WebChromeListener() {
            @Override
            public void onFileChooserPath(BBWebView view, String path) {
                uploadPath = path;
            }

            @Override
            public void onShowFileChooser() {
                // The context must be an Activity or the cast throws. The chosen files come back
                // only if the host forwards its result to onActivityResult with
                // FILE_CHOOSER_REQUEST_CODE.
                Intent intent = FileChooserUtils.createIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) getContext()).startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            }

            @Override
            public void onProgressChanged(BBWebView webView, int newProgress) {

            }
        });
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    /**
     * Builds the Uri array from the returned intent: clip data gives one entry per item, but a
     * non-null data string then replaces it, so three clip items plus a data string yield one Uri.
     * A null intent passes null to onFileChosen; a non-OK result or any exception calls
     * onFileCancelled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    Uri[] results = null;

                    //如果返回为空，那么上传失败/取消
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }

                    webView.onFileChosen(results);
                } else {

                    webView.onFileCancelled();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (webView == null) {
                    return;
                }
                webView.onFileCancelled();
            }
        }
    }

    /**
     * 绑定下载监听
     */
    private void bindDownloadListener() {
        if (webView == null) {
            return;
        }
        // Each download is handed to an ACTION_VIEW intent for the URL, through IntentUtils'
        // builder when enabled and otherwise through the context directly.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (IntentUtils.isIntentBuilderEnabled()) {
                    IntentUtils.builder().setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(url).start();
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    private void bindErrorViewClick() {
        if (errorView == null) {
            return;
        }
        // The whole error view acts as the retry button.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetryClick();
            }
        });
    }

    /**
     * With no network it only shows a toast; otherwise loadUrl(null) reloads currentUrl.
     */
    private void onErrorRetryClick() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getContext().getString(R.string.setting_net));
            return;
        }
        loadUrl(null);
    }

    /**
     * Returns true only when the web view had history to go back to, and then also hides any error
     * view; the caller handles the false case.
     */
    public boolean goBack() {
        if (webView == null) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            hideErrorView();
            return true;
        } else {
            return false;
        }
    }

    public void reload(){
        if (webView!=null){
            webView.reload();
        }
    }

    /**
     * Removes every child, including the error and loading views, and nulls webView so later calls
     * are no-ops. The parent-verify subscription is left to pauseWebView.
     */
    public void destroyWebView() {
        loadJsSubscription.unsubscribe();
        if (webView != null && webView.getView() != null) {
            removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Pause and resume bracket the parent-verify subscription, so its results reach the page only
     * while resumed.
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
        unregisterParentVerify();
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
        registerParentVerify();
    }

    /**
     * Inner class so bridge callbacks can reach the outer webView and the loading and back
     * helpers.
     */
    class WebJsOperation extends JsBridge {
        WebJsOperation(Context context) {
            super(context);
        }

        @Override
        public void evaluateJs(String url, String jsContent) {
        }
        /**
         * Runs on the main thread and calls the page's updatePayResult with both values as quoted
         * strings; operateType 2 and result "ok" give javascript:updatePayResult('2','ok').
         */
        @Override
        protected void onPayResult(int operateType, String result) {
            super.onPayResult(operateType, result);
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.print("javascript:updatePayResult('" + operateType + "','" + result + "')");
                    if (webView == null) {
                        return;
                    }
                    try {
                        webView.loadUrl("javascript:updatePayResult('" + operateType + "','" + result + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void showLoading() {
            showLoadingView();
        }

        @Override
        public void hideLoading() {
            hideLoadingView();
        }

        @Override
        public void onBack() {
            // Posted to the main thread; the boolean from goBack is discarded.
            ThreadUtil.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommonWebView.this.goBack();
                }
            });
        }

        /**
         * Always returns true after telling the subclass through onWebViewReady.
         */
        @Override
        public boolean shouldInterceptClose() {
            onWebViewReady();
            return true;
        }

        @Override
        protected String getPageId() {
            return uploadPath;
        }
    }

    /**
     * 监听家长验证情况的广播
     */
    private void registerParentVerify() {
        if (parentVerifySubscription == null) {
            parentVerifySubscription = RxBus.get().autoUnRegister("WEBVIEW_PARENT_VERIFY", String.class)
                    .subscribe(notice -> handleParentVerifyResult(notice));
        }
    }

    private void unregisterParentVerify() {
        if (parentVerifySubscription != null) {
            parentVerifySubscription.unsubscribe();
            parentVerifySubscription = null;
        }
    }

    /**
     * Parses the notice as JSON into WebViewParentCheckResultBean and calls the named page
     * function with the result as one quoted string: method "cb" with result "1" gives
     * javascript:cb('1'). A null bean or empty method name is only logged, and nothing happens
     * once webView is null.
     */
    private void handleParentVerifyResult(String notice) {
        LogUtil2.log("registerParentVerifyObservable");
        if (webView != null) {
            LogUtil2.log(notice);
            WebViewParentCheckResultBean bean = new Gson().fromJson(notice, WebViewParentCheckResultBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getCallMethodName())) {
                LogUtil2.log("registerParentVerifyObservable getCallMethodName error");
            } else {
                String url = "javascript:"
                        + bean.getCallMethodName()
                        + "('"
                        + bean.getResult()
                        + "')";
                webView.loadUrl(url);
            }
        }
    }
}
