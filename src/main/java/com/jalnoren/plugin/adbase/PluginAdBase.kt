/*
 * Plugs the ad module into the AppModule lifecycle and serves AdBasePlugin calls by handing each
 * one to a singleton. AdPlacementConfigs handles SDK setup, config requests, preloading and
 * placement checks, PcInsertManager handles the parent-center interstitial, and WeMediaCallback
 * handles cross-promotion follow-up. Application creation restamps the start time in AdCoreState,
 * the SDK-init hook starts the ad SDK, and home page creation advances AdPlacementConfigs' second
 * init step. The class keeps no state of its own.
 */
package com.jalnoren.plugin.adbase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.plugin.adbase.core.AdCoreState
import com.jalnoren.plugin.adbase.pcinsert.PcInsertManager
import com.jalnoren.plugins.interfaces.AdBasePlugin
import com.jalnoren.plugins.interfaces.AdInsertListener
import com.jalnoren.plugins.interfaces.IadSendDataCallback
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper

/**
 * 广告基础组件（AdBase）：SDK 初始化完成后初始化广告 SDK 并请求广告配置，
 * 首页创建后触发首次预加载；对外提供广告位查询、家长中心插屏等功能
 */
class PluginAdBase(context: Context?) : AppModule<AdBasePlugin>(context), AdBasePlugin {

    override fun getModuleName(): String = ModuleNames.adBase

    override fun getModuleImpl(): AdBasePlugin = this

    override fun desc(): String = "广告基础组件"

    override fun onApplicationCreate() {
        super.onApplicationCreate()
        // Resets the start time to this moment; without it the value would be whenever AdCoreState
        // was first loaded.
        AdCoreState.markStart()
    }

    override fun afterSDKInit() {
        super.afterSDKInit()
        initAdSDK()
    }

    override fun onHomePageCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onHomePageCreate(activity, savedInstanceState)
        // 初始化的第二个条件：首页已创建（另一个条件是广告配置请求成功）
        AdPlacementConfigs.advanceSecondInitStep()
    }

    override fun initAdSDK() {
        AdPlacementConfigs.initAdSdk()
    }

    override fun requestAdConfig() {
        AdPlacementConfigs.requestAdConfig()
    }

    override fun adFirstPreLoad() {
        AdPlacementConfigs.postLoadAds()
    }

    override fun isAdCanLoad(placementId: Int): Boolean = AdPlacementConfigs.canShowAd(placementId)

    /** 本组件没有沉浸式广告 */
    override fun getImmersiveAdInfo(): String? = null

    override fun weMediaNext(appKey: String?, appName: String?, adPlace: String?, isCancel: Boolean) {
        // A null current means no WeMediaCallback has been created, so the call does nothing.
        // Otherwise isCancel alone picks cancel or success on the latest instance; for example,
        // isCancel = false runs its success callback.
        val callback = WeMediaCallback.current ?: return
        if (isCancel) {
            callback.runCancelCallback()
        } else {
            callback.runSuccessCallback()
        }
    }

    /** 广告事件即时记录，没有待上报的数据 */
    override fun sendDataWhenExit(callback: IadSendDataCallback?) {
        callback?.onFinish()
    }

    override fun isAdParentCenterInsertCanLoad(): Boolean = PcInsertManager.isCanLoad()

    override fun loadAdParentCenterInsert(adInsertListener: AdInsertListener?) {
        PcInsertManager.loadAd(adInsertListener)
    }

    override fun parentCenterInsertReleaseAudio() {
        // The audio key is the placement number as text, "16".
        AudioHelper.getDefault().pause(PC_INSERT_PLACEMENT.toString())
    }

    override fun parentCenterInsertOnResume(activity: Activity?) {
        PcInsertManager.resume(activity)
    }

    override fun parentCenterInsertOnPause(activity: Activity?) {
        PcInsertManager.pause(activity)
    }

    override fun showAdParentCenterInsert(view: ViewGroup?) {
        PcInsertManager.showIn(view)
    }

    override fun closeParentCenterInsert(context: Context?) {
        PcInsertManager.destroy(context)
    }

    private companion object {
        /**
         * Used in this class only to build that audio key.
         */
        const val PC_INSERT_PLACEMENT = 16
    }
}
