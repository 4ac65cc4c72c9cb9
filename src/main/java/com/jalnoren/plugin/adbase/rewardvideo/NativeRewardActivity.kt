/*
 * Hosts the reward ad on an empty FrameLayout and forwards the page's resume, pause and destroy to
 * RewardVideoManager. On teardown it sends the page-closed notice before destroy. The first award
 * result reports the outcome and finishes the page.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout

/**
 * 激励视频的承载页：页面内展示激励广告，广告结束后记录奖励结果并关闭
 */
class NativeRewardActivity : Activity() {

    private var dismissed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        RewardVideoManager.showAd(this, object : RewardVideoListener {
            override fun onAwardResult(isAward: Boolean) {
                // The flag drops any later result, so the dismissal is reported and finish is
                // called only once.
                if (dismissed) {
                    return
                }
                dismissed = true
                RewardVideoManager.onAdDismissed(isAward)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        RewardVideoManager.resume(this)
    }

    override fun onPause() {
        super.onPause()
        RewardVideoManager.pause(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 自渲染视图自行处理返回（关闭或挽留弹窗）
        if (!RewardVideoManager.isCurrentReady()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RewardVideoManager.onPageClosed(this)
        RewardVideoManager.destroy()
    }
}
