/*
 * Sends analytics for the video play page through AiolosAnalysisManager: subscription and
 * open-member button events, ad clicks and custom page exposures. The two button reporters turn a
 * SubscriptionType code into a label and, for VIP_AD only, record a page exposure with that label
 * first. The four Boolean flags are process-wide state in this object; nothing here changes them
 * except reset, which clears all four together.
 */
package com.jalnoren.plugin.videoalbumbase.core

import android.text.TextUtils
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager

/**
 * VIP 订阅事件上报
 * 负责订阅按钮点击、开通会员按钮点击、页面自定义曝光/点击的埋点上报。
 */
object VipEventReporter {
    private const val PAGE_NAME = "视频播放页面"

    private val eventAdClick: String = "QMW0066"

    private val eventOpenMember: String = "QMW0099"

    private val eventSubscribe: String = "QMW0100"

    var logMsgProvider: (() -> String)? = null

    var subscribed = false

    var vipSubscribed = false

    var vipClicked = false

    var memberClicked = false

    val hasClickedAny: Boolean
        get() = vipClicked || memberClicked

    /**
     * 上报 VIP 订阅按钮的按钮点击统计
     *
     * @param name 按钮名称
     * @param subscriptionType 按钮类型
     * @see SubscriptionType
     */
    fun reportSubscribe(name: String?, subscriptionType: Int) {
        // A null or empty name suppresses both the event and any exposure.
        if (TextUtils.isEmpty(name)) return
        // Unknown types still record the event with an empty label. For example, type 1 records
        // the subscribe event with the label 订阅成功 and no exposure.
        val eventReport: String = when (subscriptionType) {
            SubscriptionType.VIP_AD -> {
                reportPageView("VIP免广告按钮")
                "VIP免广告按钮"
            }
            SubscriptionType.SUCCESS -> "订阅成功"
            SubscriptionType.FAILURE -> "订阅失败"
            else -> ""
        }
        AiolosAnalysisManager
            .getInstance()
            .recordEvent(eventSubscribe, name, eventReport)
    }

    /**
     * 上报开通会员按钮的按钮点击统计
     *
     * @param name 按钮名称
     * @param subscriptionType 按钮类型
     * @see SubscriptionType
     */
    fun reportOpenMember(name: String?, subscriptionType: Int) {
        if (TextUtils.isEmpty(name)) return
        // Same mapping as reportSubscribe, but recorded under the open-member event code with its
        // own exposure label.
        val eventReport: String = when (subscriptionType) {
            SubscriptionType.VIP_AD -> {
                reportPageView("开通会员按钮")
                "开通会员按钮"
            }
            SubscriptionType.SUCCESS -> "订阅成功"
            SubscriptionType.FAILURE -> "订阅失败"
            else -> ""
        }
        AiolosAnalysisManager
            .getInstance()
            .recordEvent(eventOpenMember, name, eventReport)
    }

    /**
     * 重置所有标记：subscribed、vipSubscribed、vipClicked、memberClicked
     */
    fun reset() {
        subscribed = false
        vipSubscribed = false
        vipClicked = false
        memberClicked = false
    }

    /**
     * 上报页面自定义曝光
     *
     * @param element 元素名称
     */
    fun reportPageView(element: String?) {
        if (TextUtils.isEmpty(element)) return
        AiolosAnalysisManager
            .getInstance()
            .viewActivating(PAGE_NAME, element)
    }

    /**
     * 上报广告点击事件，并上报对应的页面曝光
     *
     * @param name 广告名称
     */
    fun reportAdClick(name: String?) {
        if (TextUtils.isEmpty(name)) return
        // Records the click under the ad event code, then an exposure keyed by the same name on
        // this page.
        AiolosAnalysisManager
            .getInstance()
            .recordEvent(eventAdClick, name)
        reportPageView(name)
    }

    /**
     * Codes accepted by the two button reporters. With source retention the annotation has no
     * runtime effect, so callers can pass any Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SubscriptionType {
        companion object {
            const val VIP_AD = 0
            const val SUCCESS = 1
            const val FAILURE = 2
        }
    }
}
