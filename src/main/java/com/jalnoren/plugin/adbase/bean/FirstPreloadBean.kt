/*
 * Holds the first-preload ad flag read from the matrix_Ad_First_Preload config. create parses that
 * config into this class and logs it, or returns a default instance when the config is absent.
 */
package com.jalnoren.plugin.adbase.bean

import androidx.annotation.Keep
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager

@Keep
class FirstPreloadBean {

    var isGameDecisionAdFirstPreLoad: Boolean = false

    companion object {
        fun create(): FirstPreloadBean {
            val it = ConfigManager.getInstance()
                .getConfig("matrix_Ad_First_Preload", null, FirstPreloadBean::class.java)
            return if (it != null) {
                LogUtil.d(TAG, "create: ${JsonUtil.toJson(it)}")
                it
            } else {
                LogUtil.d(TAG, "create: $it")
                FirstPreloadBean()
            }
        }

        private const val TAG = "FirstPreloadBean"
    }
}
