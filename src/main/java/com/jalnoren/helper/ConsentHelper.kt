/*
 * Reads the CONSENT_REQUIRED build setting, with false given as the default.
 */
package com.jalnoren.helper

import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * 广告前的用户同意：需要同意的发行地区由构建设置 CONSENT_REQUIRED 决定
 */
object ConsentHelper {
    fun isConsentRequired(): Boolean = AppContextHolder.getBooleanConfig("CONSENT_REQUIRED", false)
}
