/*
 * Holds one anonymous presenter whose log tag is WelcomeRightBottom. getAd forwards to it, and the
 * corner ad's view reuses its tag.
 */
package com.jalnoren.plugin.adbase.welcomerightbottom

import com.jalnoren.plugin.adbase.base.BaseAdPresenter
import com.ralbetec.jalnoren.ad.strategy.api.BNative

/**
 * 欢迎页右下角广告（广告位 10012）
 */
object WelcomeRightBottomAdLoader {

    val loader: BaseAdPresenter<BNative, WelcomeRightBottomAd> =
        object : BaseAdPresenter<BNative, WelcomeRightBottomAd>(WelcomeRightBottomAd()) {
            override val logTag: String
                get() = "WelcomeRightBottom"
        }

    fun getAd() {
        loader.getAd()
    }
}
