/*
 * Renders own-provider rewarded ads whose content is a web page. getLayout builds the base layout
 * and then puts a CommonWebView in its container, with a full-size loading view and a hidden error
 * view, and wires the close button to go back in the web view. showNative parses the ad config
 * JSON into an AdOwnOpenWeb, loads its link into the web view, and shows or hides the title bar
 * and sets its text. The web view is created in getLayout, so showNative loads nothing unless
 * getLayout has run first.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.base.webview.CommonWebView
import com.jalnoren.widgets.BBErrorLayout
import com.jalnoren.widgets.loading.BBLoadingLayout
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnOpenWeb
import com.ralbetec.jalnoren.ad.own.internal.bean.OwnBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**激励视频H5类型自渲染界面*/
class RewardH5TypeView(bBaseAd: IBaseAd?) : RewardBaseView(bBaseAd) {

    /**
     * Null until getLayout builds it; while it is null, showNative skips loading the link.
     */
    var webView: CommonWebView? = null

    private var adView: IBaseAd? = null

    init {
        this.adView = bBaseAd
    }

    private fun onCloseClick(v: View) {
        // Pressing close moves the web view back one page; nothing here closes the ad itself.
        webView?.goBack()
    }

    private fun initWebView() {
        webView = object : CommonWebView(App.get()) {
            override fun onWebViewReady() {
            }

            override fun getErrorView(): View {
                val bbErrorLayout = BBErrorLayout(App.get())
                // Error view starts hidden and fills the parent.
                bbErrorLayout.visibility = View.GONE
                bbErrorLayout.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                return bbErrorLayout
            }

            override fun isPublicPage(): Boolean {
                return true
            }

            override fun getLoadingView(): View {
                val bbLoadingLayout = BBLoadingLayout(App.get())
                // Loading view starts in its loading state and fills the parent.
                bbLoadingLayout.showLoading()
                bbLoadingLayout.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                return bbLoadingLayout
            }
        }
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.container.addView(
            webView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun getPlacementName(): String {
        return "rewardH5TypeView_TAG"
    }

    override fun getLayout(): ViewGroup {
        // The base call must run first because initWebView needs binding.closeButton and
        // binding.container.
        super.getLayout()
        initWebView()
        return binding.root
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // Base rendering runs before the web content is loaded.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        val ownBeanObject = adNativeBean?.content?.ownBean
        if (ownBeanObject == null) {
            logDebug("ownBeanObject is null can't show Insert H5")
            return
        }
        // Content that is not an OwnBean is ignored, so the web view stays empty.
        if (ownBeanObject is OwnBean) {
            // Any exception from parsing the config or loading the page is caught and printed, so
            // a bad config leaves the view without content instead of crashing.
            try {
                // The TypeToken gives JsonUtil the target type for parsing adConfig.
                val typeToken = object : TypeToken<AdOwnOpenWeb>() {}.type
                val adOwnOpenWeb = JsonUtil.fromJson<AdOwnOpenWeb>(ownBeanObject.adConfig, typeToken)
                logDebug("ownBeanObject is ${ownBeanObject.adConfig}")
                webView?.loadUrl(adOwnOpenWeb.link)
                logDebug("isShowTitle is ${adOwnOpenWeb.isShowTitle}")
                // Any nonzero isShowTitle shows the title bar and 0 hides it; the title text is
                // set in both cases.
                binding.titleLayout.visibility = if (adOwnOpenWeb.isShowTitle != 0) {
                    logDebug("isShowTitle")
                    View.VISIBLE
                } else {
                    logDebug("dont ShowTitle")
                    View.GONE
                }
                binding.titleText.text = adOwnOpenWeb.title

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
