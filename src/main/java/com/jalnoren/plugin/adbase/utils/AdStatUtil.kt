/*
 * Records each show result as one ad_show_result event with the placement's name, success or fail,
 * and the failure reason's enum name. The three other methods pass their arguments to report
 * unchanged.
 */
package com.jalnoren.plugin.adbase.utils

import com.ralbetec.jalnoren.ad.strategy.api.StatConst
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 广告展示结果统计：成功，或失败及原因
 */
object AdStatUtil {

    private const val EVENT_SHOW = "ad_show_result"

    /**
     * A null reason is recorded as an empty string, and the placement name comes from
     * AdPositionNames.
     */
    fun report(placementId: Int, isSuccess: Boolean, reason: StatConst.ShowFailReason?) {
        AnalysisManager.recordEvent(
            EVENT_SHOW,
            AdPositionNames.getPositionName(placementId),
            if (isSuccess) "success" else "fail",
            reason?.name ?: ""
        )
    }

    fun recordShow(placementId: Int, isSuccess: Boolean, reason: StatConst.ShowFailReason?) =
        report(placementId, isSuccess, reason)

    fun recordShowFail(placementId: Int, isSuccess: Boolean, reason: StatConst.ShowFailReason) =
        report(placementId, isSuccess, reason)

    fun reportShowFail(placementId: Int, isSuccess: Boolean, reason: StatConst.ShowFailReason) =
        report(placementId, isSuccess, reason)
}
