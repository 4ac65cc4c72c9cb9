/*
 * Shows a web page under a title bar, described by a bean passed as JSON. start serialises the
 * bean and launches for a result only when its request code is nonzero. onCreate parses the bean
 * back, then chooses between the address and the bundled path through pageToLoad and isOnline.
 * Subclasses can override getView and clearViews.
 */
package com.ralbetec.jalnoren.agreement.core.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.google.gson.Gson
import com.ralbetec.jalnoren.agreement.core.R
import com.ralbetec.jalnoren.agreement.core.bean.AgreementBean2

/**
 * An agreement page under a title bar. The bean comes as JSON in extra "data"; without a bean or
 * an address the screen closes at once. Offline, or when the page fails to load, the bundled page
 * (the bean's path) is shown instead.
 */
open class AgreementTitleActivity : Activity() {

    companion object {
        fun start(activity: Activity, bean: AgreementBean2) {
            val intent = Intent(activity, AgreementTitleActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            if (bean.requestCode != 0) {
                activity.startActivityForResult(intent, bean.requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    protected var bean: AgreementBean2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Malformed JSON makes Gson throw, which counts as no bean, and a missing extra parses to
        // null as well.
        bean = try {
            Gson().fromJson(intent.getStringExtra("data"), AgreementBean2::class.java)
        } catch (e: RuntimeException) {
            null
        }
        val data = bean
        if (data == null || (TextUtils.isEmpty(data.url) && TextUtils.isEmpty(data.path))) {
            finish()
            return
        }
        // Unless the bean allows automatic rotation, the screen is held in landscape, either way
        // up by sensor.
        if (!data.isScreenAuto) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        setContentView(R.layout.agreement_activity_title)
        (getView(R.id.agreement_title) as? TextView)?.text = data.title
        getView(R.id.agreement_close)?.setOnClickListener { finish() }
        val webView = getView(R.id.agreement_web) as? WebView ?: return
        webView.settings.cacheMode = if (data.isCache) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                // Skipping when the failing URL is the path itself keeps a broken bundled page
                // from reloading in a loop.
                if (!TextUtils.isEmpty(data.path) && failingUrl != data.path) {
                    view.loadUrl(data.path!!)
                }
            }
        }
        // Never null here: the check above ensures url or path is non-empty, and pageToLoad
        // returns path only when url is empty or path is non-empty.
        webView.loadUrl(pageToLoad(data)!!)
    }

    private fun pageToLoad(data: AgreementBean2): String? {
        // With both set, offline gives the path and online the url; with no url the path is used
        // whatever the network state.
        if (TextUtils.isEmpty(data.url) || (!isOnline() && !TextUtils.isEmpty(data.path))) {
            return data.path
        }
        return data.url
    }

    private fun isOnline(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Used to find the title, close button and web view, so a subclass can supply them
     * differently.
     */
    open fun getView(id: Int): View? = findViewById(id)

    open fun clearViews() {}

    override fun onDestroy() {
        clearViews()
        super.onDestroy()
    }
}
