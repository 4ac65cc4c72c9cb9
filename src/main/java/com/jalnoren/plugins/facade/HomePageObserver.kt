package com.jalnoren.plugins.facade

import com.ralbetec.jalnoren.utils.RxBus

/**
 * 主页页面的创建与销毁（RxBus 事件 HOME_PAGE_EVENT："created"、"destroyed"）
 */
object HomePageObserver {

    var isHomePageAlive = false
        private set

    fun onHomePageCreated() {
        isHomePageAlive = true
        RxBus.get().post(HomePageFacade.EVENT, "created")
    }

    fun onHomePageDestroyed() {
        isHomePageAlive = false
        RxBus.get().post(HomePageFacade.EVENT, "destroyed")
    }
}
