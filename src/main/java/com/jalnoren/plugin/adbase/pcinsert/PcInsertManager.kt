/*
 * A singleton holds one PcInsertAdStrategy and forwards loadAd and showIn to it, so loadAd must
 * come first. It also supplies the log tag that the strategy and the default view use.
 */
package com.jalnoren.plugin.adbase.pcinsert

import android.view.ViewGroup
import com.jalnoren.plugin.adbase.base.BaseAdPresenter
import com.jalnoren.plugins.interfaces.AdInsertListener
import com.ralbetec.jalnoren.ad.strategy.api.BNative

/**
 * Description: 家长中心插屏
 */
object PcInsertManager : BaseAdPresenter<BNative, PcInsertAdStrategy>(PcInsertAdStrategy()) {
    override val logTag: String
        get() = "PcInsert"

    fun showIn(vgRoot: ViewGroup?) {
        provider.showAd(vgRoot)
    }

    fun loadAd(adPcInsertListener: AdInsertListener?) {
        provider.fetchAd(adPcInsertListener)
    }
}
