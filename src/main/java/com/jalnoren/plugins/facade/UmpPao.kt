/*
 * Reads the stored user-consent flag for ad requests; false when nothing is stored under its key.
 */
package com.jalnoren.plugins.facade

import com.jalnoren.utils.LocalStorage

/**
 * 用户同意（UMP）的结果：同意后才可请求广告
 */
object UmpPao {
    private const val KEY_CAN_REQUEST_ADS = "UMP_CAN_REQUEST_ADS"

    fun canRequestAds(): Boolean = LocalStorage.getBoolean(KEY_CAN_REQUEST_ADS, false)
}
