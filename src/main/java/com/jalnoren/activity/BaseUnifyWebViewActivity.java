/*
 * Shows a web page in its own activity: the static starters pack the url, title, orientation and
 * header flag into an intent, and onCreate reads them back to build an optional title bar above a
 * PageWebView. The activity passes its resume, pause, result and destroy calls on to the web view.
 * The back key first walks the page history. The page ends when a Boolean arrives on the RxBus
 * topic CLOSE_WEBVIEW or when the web view calls onWebViewReady. The bus subscription lives from
 * onCreate to onDestroy.
 */
package com.jalnoren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.base.webview.CommonWebView;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.utils.RxBus;

import rx.Subscription;

/**
 * 应用内网页：标题栏（返回与标题）加网页视图。网页或路由 util/closeWebClick 请求关闭时结束
 */
public class BaseUnifyWebViewActivity extends Activity {

    /**
     * Intent extra keys; PushWebViewActivity fills the same keys through buildIntent.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_EXTERNAL = "external";
    public static final String EXTRA_LANDSCAPE = "landscape";
    public static final String EXTRA_ADD_HEADER = "addHeader";

    private PageWebView webView;
    private Subscription closeSubscription;

    /**
     * @param isExternal 站外页面：不显示应用的标题栏
     */
    public static void startWebView(Activity activity, boolean isExternal, String url, String title, boolean landscape) {
        // A null activity falls back to the application context; when that is null too, nothing
        // starts.
        Context context = activity != null ? activity : AppContextHolder.getContext();
        if (context != null) {
            // Pages opened this way never send the app's header, because addHeader is passed as
            // false.
            start(context, buildIntent(context, BaseUnifyWebViewActivity.class, url, landscape, false)
                    .putExtra(EXTRA_EXTERNAL, isExternal).putExtra(EXTRA_TITLE, title));
        }
    }

    protected static Intent buildIntent(Context context, Class<?> cls, String url, boolean landscape, boolean addHeader) {
        return new Intent(context, cls).putExtra(EXTRA_URL, url).putExtra(EXTRA_LANDSCAPE, landscape).putExtra(EXTRA_ADD_HEADER, addHeader);
    }

    protected static void start(Context context, Intent intent) {
        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
        // that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Landscape follows the sensor, so the page can turn between both landscape sides.
        if (intent.getBooleanExtra(EXTRA_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // External pages get no bar, so the web view takes the whole screen.
        if (!intent.getBooleanExtra(EXTRA_EXTERNAL, false)) {
            LinearLayout bar = new LinearLayout(this);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(Color.rgb(0x2F, 0x80, 0xED));
            TextView back = new TextView(this);
            back.setText("‹");
            back.setTextColor(Color.WHITE);
            back.setTextSize(28);
            back.setPadding(32, 8, 32, 8);
            // The back arrow goes through onBackPressed, so it too steps back in the page history
            // before closing.
            back.setOnClickListener(v -> onBackPressed());
            TextView title = new TextView(this);
            title.setText(intent.getStringExtra(EXTRA_TITLE));
            title.setTextColor(Color.WHITE);
            title.setTextSize(18);
            bar.addView(back);
            bar.addView(title);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new PageWebView(this);
        webView.setUseWebData(intent.getBooleanExtra(EXTRA_ADD_HEADER, false));
        // Height 0 with weight 1 gives the web view all the height the bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Any Boolean posted on CLOSE_WEBVIEW finishes the page, whatever its value.
        closeSubscription = RxBus.get().autoUnRegister("CLOSE_WEBVIEW", Boolean.class).subscribe(close -> finish());
        String url = intent.getStringExtra(EXTRA_URL);
        // A missing or empty url leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returned as the base type CommonWebView.
     */
    public CommonWebView getWebView() {
        return webView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

    @Override
    protected void onPause() {
        webView.pauseWebView();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets every result, whatever its requestCode.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When goBack returns false, the default handling finishes the activity.
        if (!webView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The subscription made in onCreate ends here, so later CLOSE_WEBVIEW events no longer
        // reach this activity.
        closeSubscription.unsubscribe();
        webView.destroyWebView();
        super.onDestroy();
    }

    /**
     * 网页请求关闭（closePage、util/closeWebClick）时结束页面
     */
    private class PageWebView extends CommonWebView {
        PageWebView(Context context) {
            super(context);
        }

        @Override
        protected void onWebViewReady() {
            // runOnUiThread makes finish run on the UI thread even if the web view calls this from
            // another thread.
            runOnUiThread(BaseUnifyWebViewActivity.this::finish);
        }
    }
}
