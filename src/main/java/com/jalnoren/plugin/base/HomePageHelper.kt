/*
 * Prepares HomePageManager when the home page is created, then records that step under
 * startup_flow.
 */
package com.jalnoren.plugin.base

import com.jalnoren.base.BaseTracker
import com.jalnoren.managers.HomePageManager

/**
 * 主页（承载引擎的页面）创建时准备主页状态
 */
object HomePageHelper {

    fun onHomePageCreate() {
        HomePageManager.prepare()
        BaseTracker.track("startup_flow", "HomePage#create")
    }
}
