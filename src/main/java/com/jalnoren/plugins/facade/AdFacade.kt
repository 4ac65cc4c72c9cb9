/*
 * Routes advertising requests from the app to the plugin registered as "AdBase", through static
 * companion methods. Each call looks the plugin up again. When the plugin is absent it logs an
 * error and does nothing, returning false for the can-load checks and null for the immersive info.
 * sendDataOnExit differs: without a plugin it still calls the callback's onFinish. The
 * parent-center insert methods cover loading, checking, showing, pausing, resuming, releasing
 * audio and closing, but nothing here enforces an order among them.
 */
package com.jalnoren.plugins.facade

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.jalnoren.plugins.interfaces.AdBasePlugin
import com.jalnoren.plugins.interfaces.AdInsertListener
import com.jalnoren.plugins.interfaces.IadSendDataCallback
import com.jalnoren.utils.LogUtil2

class AdFacade : PluginFacade() {

    companion object {

        /**
         * The lookup runs on every call rather than being cached, so a missing plugin is logged
         * each time an ad method needs it.
         */
        private fun getAdBasePlugin(): AdBasePlugin? {
            val adBasePlugin = PluginFacade.getPlugin("AdBase") as AdBasePlugin?
            if (adBasePlugin == null) {
                LogUtil2.logError("AdBase 插件不存在")
            }
            return adBasePlugin
        }

        fun onCreateActivity(activity: Activity) {
            //活动创建--没有预计处理任务
        }

        fun onResumeActivity(activity: Activity) {
            //没有预计处理任务
        }

        fun onDestroyActivity(activity: Activity) {
            //活动销毁--没有预计处理任务
        }

        /**
         * 关闭家长中心插屏广告
         */
        fun closeParentCenterInsert(activity: Activity?) {
            getAdBasePlugin()?.closeParentCenterInsert(activity)
        }

        /**
         * 家长中心插屏广告是否能加载
         */
        fun isAdParentCenterInsertCanLoad(): Boolean {
            // A missing plugin falls back to false, so callers see an absent ad module the same
            // way as an ad that cannot load.
            return getAdBasePlugin()?.isAdParentCenterInsertCanLoad() ?: false
        }

        /**
         * 播放家长中心插屏广告
         * rootView			ViewGroup				父ViewGroup
         */
        fun showAdParentCenterInsert(rootView: ViewGroup?) {
            getAdBasePlugin()?.showAdParentCenterInsert(rootView)
        }

        /**
         * 获取沉浸式广告的属性值
         */
        fun getImmersiveAdInfo(): String? {
            return getAdBasePlugin()?.getImmersiveAdInfo()
        }

        fun goToNextWeMedia(appKey: String?, appName: String?, adPlace: String?, isCancel: Boolean) {
            getAdBasePlugin()?.weMediaNext(appKey, appName, adPlace, isCancel)
        }

        /**
         * With a plugin present the callback is handed on and finishing is left to the plugin.
         * Without one, onFinish fires at once so an exit flow waiting on it can go on. A null
         * callback gets no signal either way.
         */
        fun sendDataOnExit(iadSendDataCallback: IadSendDataCallback?) {
            val adBasePlugin = getAdBasePlugin()
            if (adBasePlugin != null) {
                adBasePlugin.sendDataWhenExit(iadSendDataCallback)
            } else {
                iadSendDataCallback?.onFinish()
            }
        }

        /**
         * 加载家长中心插屏广告
         */
        fun loadParentCenterInsert(adInsertListener: AdInsertListener?) {
            getAdBasePlugin()?.loadAdParentCenterInsert(adInsertListener)
        }

        /**
         * 家长中心插屏广告是否能加载
         */
        fun canLoadParentCenterInsert(): Boolean {
            // Gives the same answer as isAdParentCenterInsertCanLoad, since both forward to the
            // same plugin method.
            return getAdBasePlugin()?.isAdParentCenterInsertCanLoad() ?: false
        }

        /***
         * 关闭家长中心插屏广告播放的音频
         */
        fun releaseParentCenterInsertAudio() {
            getAdBasePlugin()?.parentCenterInsertReleaseAudio()
        }

        fun pauseParentCenterInsert(activity: Activity) {
            getAdBasePlugin()?.parentCenterInsertOnPause(activity)
        }

        fun resumeParentCenterInsert(activity: Activity) {
            getAdBasePlugin()?.parentCenterInsertOnResume(activity)
        }

        /**
         * Overload taking a plain Context, while the earlier version takes a nullable Activity.
         */
        fun closeParentCenterInsert(context: Context) {
            getAdBasePlugin()?.closeParentCenterInsert(context)
        }

        /**
         * 初始化广告 SDK
         */
        fun initAdSDK() {
            getAdBasePlugin()?.initAdSDK()
        }

        /**
         * 预加载广告
         */
        fun preloadAd() {
            getAdBasePlugin()?.adFirstPreLoad()
        }

        /**
         * 广告是否能加载
         */
        fun isAdCanLoad(placementId: Int): Boolean {
            // The placementId is passed through unchanged, and without the plugin every placement
            // reports false.
            return getAdBasePlugin()?.isAdCanLoad(placementId) ?: false
        }

        /**
         * 请求广告配置
         */
        fun requestAdConfig() {
            getAdBasePlugin()?.requestAdConfig()
        }
    }

}
