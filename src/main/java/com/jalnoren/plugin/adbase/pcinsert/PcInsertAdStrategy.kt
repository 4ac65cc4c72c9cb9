/*
 * Loads a native ad through BNative and later renders it into a container the caller passes in,
 * choosing the render view by the material's picture type. fetchAd must run before showAd, because
 * it builds the shared nativeParam and the ad object that showAd reads. Each SDK callback is
 * logged and then forwarded to the optional AdInsertListener. showAd takes the first native entry
 * of the loaded ad info, sets the chosen view on nativeParam and shows it in the current activity.
 */
package com.jalnoren.plugin.adbase.pcinsert

import android.view.ViewGroup
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.NativeAdManager
import com.jalnoren.plugin.adbase.base.AdRetryLoader
import com.jalnoren.plugin.adbase.pcinsert.renderview.PcInsertDefaultView
import com.jalnoren.plugin.adbase.pcinsert.renderview.PcInsertSimpleView
import com.jalnoren.plugin.adbase.widget.AdSizeSpec
import com.jalnoren.plugins.interfaces.AdInsertListener
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.core.WeMediaAdParam
import com.ralbetec.jalnoren.ad.strategy.api.BNative
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener

/**
 * The 16 given to the base class is the same value both render views return from getPlacementId.
 */
class PcInsertAdStrategy : AdRetryLoader<BNative>(16) {

    override fun getRetryLogTag(): String = PcInsertManager.logTag

    /**
     * Set by fetchAd and read again by showAd, which adds the render view to it; it stays null
     * until the first fetchAd that finds an activity.
     */
    private var nativeParam: AdParam.Native? = null

    /**
     * Loading goes through fetchAd instead, so this override does nothing.
     */
    override fun requestAd() {}

    fun fetchAd(insertListener: AdInsertListener?) {
        // With no current activity this returns without any listener callback, so onPrepared is
        // not sent either.
        val activity = App.instance.currentActivity ?: return
        nativeParam = AdParam.Native().apply {
            // 360 by 210 dp are converted to pixels for the requested native size.
            width = ThreadUtil.dp2px(360)
            height = ThreadUtil.dp2px(210)
            baseSkipView = AdSizeSpec()
            isPreloadRes = true
            isForcePreloadResReady = true
            isLandscape = !App.instance.isPortrait
            weMediaAdParam = createWeMediaParam()
        }
        // Each call replaces the previous ad object and its listener, so callbacks from an earlier
        // load no longer reach the earlier listener through this field.
        ad = BNative().apply {
            param = nativeParam
            adPlacementId = placementId
            listener = object : BNativeListener {
                override fun onLoad(bAdInfo: BAdInfo?) {
                    logRetry("onLoad")
                    insertListener?.onLoaded()
                }

                override fun onShow(bAdInfo: BAdInfo?) {
                    logRetry("onShow")
                    insertListener?.onShow()
                }

                override fun onClick(bAdInfo: BAdInfo?) {
                    logRetry("onClick")
                    insertListener?.onClick()
                }

                override fun onFail(adError: AdError?) {
                    logRetry("onFail")
                    insertListener?.onFail(adError?.printStackTrace())
                }

                override fun onClose(bAdInfo: BAdInfo?) {
                    logRetry("onClose")
                    insertListener?.onClose()
                }
            }
        }
        // onPrepared fires before load starts, so the listener gets it even when the load later
        // fails.
        insertListener?.onPrepared()
        ad?.load(activity)
    }

    /**
     * 显示插屏
     * @param vgRoot 广告容器
     */
    fun showAd(vgRoot: ViewGroup?) {
        if (null == vgRoot) {
            logRetry("rootView=null")
            return
        }
        val activity = App.instance.currentActivity ?: run {
            logRetry("activity为空")
            return
        }
        // Only the first entry of the native list is shown; a missing ad, missing info or empty
        // list logs and returns without showing.
        val adNativeBean = ad?.availableBAdInfo?.adNativeList?.firstOrNull() ?: run {
            logRetry("adNativeBean=null")
            return
        }
        val type = adNativeBean.content?.ownPicType
        // 素材类型 3 使用图文样式，其余使用默认样式
        nativeParam?.setDefaultBaseNativeView(
            if ((type != null && type == 1) || (type != null && type == 2)) {
                PcInsertDefaultView(ad)
            } else if (type != null && type == 3) {
                PcInsertSimpleView(ad)
            } else {
                PcInsertDefaultView(ad)
            }
        )
        // The view was set on nativeParam, so assigning it again here ensures show uses the param
        // that carries it.
        ad?.param = nativeParam
        ad?.show(activity, vgRoot, adNativeBean)
    }

    /**
     * placementId is read when this runs, so the media param carries the placement id current at
     * fetch time.
     */
    fun createWeMediaParam(): WeMediaAdParam? = WeMediaAdParam().apply {
        imageType = 1
        pageCodeStr = "家长中心插屏"
        placeId = placementId
        processNumber = 1
        audioMode = 1
        // The UI map from the SDK is passed to dispatchPlaceUi together with this strategy.
        setIPlaceUiCallback { dispatchPlaceUi(this@PcInsertAdStrategy, it) }
    }

    private fun dispatchPlaceUi(strategy: PcInsertAdStrategy, map: Map<String, String>?) {
        // The map is stored under this strategy's placement id and may be null.
        NativeAdManager.getInstance().savePageParams(strategy.placementId, map)
    }
}
