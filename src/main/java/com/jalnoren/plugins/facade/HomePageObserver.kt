/*
 * Posts the home page lifecycle as strings on HomePageFacade.EVENT, so subscribers on that channel
 * must tell these apart from the HomePageFacade values.
 */
package com.jalnoren.plugins.facade

import com.ralbetec.jalnoren.utils.RxBus

/**
 * 主页页面的创建与销毁（RxBus 事件 HOME_PAGE_EVENT："created"、"destroyed"）
 */
object HomePageObserver {

    fun onHomePageCreated() {
        RxBus.get().post(HomePageFacade.EVENT, "created")
    }

    fun onHomePageDestroyed() {
        RxBus.get().post(HomePageFacade.EVENT, "destroyed")
    }
}
