/*
 * Shows the reward ad as a video inside adMedia, hiding the cover and routing clicks to
 * clickLayout, with playback keyed to the placement id.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.view.View
import android.view.ViewGroup
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.utils.HandlerUtil

/**
 * 视频样式
 */
class RewardVideoView(private var rewardAd3: IBaseAd?) : RewardBaseView(rewardAd3) {

    override fun showNative(param: AdParam.Native?, adNativeBean: AdNativeBean?, container: ViewGroup?, nativeViewCallback: IBaseNativeViewListener?) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        binding.coverLayout.visibility = View.GONE
    }

    override fun getVideoLayout(): ViewGroup {
        return binding.adMedia
    }

    /**
     * Replaces the base behaviour without calling super, so only the video is started here; the
     * countdown and audio are not resumed by this method.
     */
    override fun performDefault() {
        //视频播放 自动播放
        HandlerUtil.runOnUiThread { VideoHelper.getDefault().start(getPlacementId().toString()) }
    }

    override fun onDialogReady() {
        // super pauses the countdown and audio first, then the video pause is posted to the UI
        // thread.
        super.onDialogReady()
        //暂停视频
        HandlerUtil.runOnUiThread { VideoHelper.getDefault().pause(getPlacementId().toString()) }
    }

    override fun getClickViewList(): List<View> {
        return mutableListOf<View>().apply {
            add(binding.clickLayout)
        }
    }
}
