/*
 * A single presenter for the welcome-page native ad; only its log tag is set here, and all else is
 * inherited from the base presenter.
 */
package com.jalnoren.plugin.adbase.welcomeactivity

import com.jalnoren.plugin.adbase.base.BaseAdPresenter
import com.ralbetec.jalnoren.ad.strategy.api.BNative

/**
 * 欢迎页原生广告（广告位 5）
 */
internal object WelcomeActivityAdLoader : BaseAdPresenter<BNative, WelcomeNativeAd>(WelcomeNativeAd()) {
    override val logTag: String
        get() = "WelcomeActivityAd"
}
