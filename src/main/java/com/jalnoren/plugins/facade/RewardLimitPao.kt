/*
 * Counts rewarded video views in LocalStorage and compares the count with a limit from remote
 * config.
 */
package com.jalnoren.plugins.facade

import com.jalnoren.utils.LocalStorage
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager

/**
 * 累计激励视频观看次数与上限（远程配置 matrix_Reward_Limit.limit，0 为不限）：
 * 达到上限后不再展示插屏
 */
object RewardLimitPao {
    private const val KEY_COUNT = "REWARD_AD_VIEW_COUNT"

    fun addRewardView() {
        // Each call adds one, and the count is never reset here.
        LocalStorage.putLong(KEY_COUNT, LocalStorage.getLong(KEY_COUNT, 0) + 1)
    }

    fun isRewardLimitReached(): Boolean {
        // A missing or non-numeric value becomes 0, which means no limit. With limit "5", the
        // limit is reached on the fifth view.
        val limit = ConfigManager.getInstance().getConfig("matrix_Reward_Limit", "limit", "0").toLongOrNull() ?: 0
        return limit > 0 && LocalStorage.getLong(KEY_COUNT, 0) >= limit
    }
}
