/*
 * Hosts the welcome insert ad on an empty FrameLayout. A close from the ad or from the back key
 * posts the finish event on RxBus, so the startup window chain continues, and then finishes the
 * page. The closed flag limits that event to one post. onDestroy asks WelcomeInsertManager to
 * close the ad.
 */
package com.jalnoren.plugin.adbase.welcomeinsert

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.ralbetec.jalnoren.utils.RxBus

/**
 * 欢迎页插屏的承载页：展示插屏，插屏关闭或失败后结束，并通知启动弹窗链继续
 */
class WelcomeInsertActivity : Activity() {

    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        WelcomeInsertManager.showWelcomeInsert(this, object : IWelcomeInsertPageListener {
            override fun onPageShow() {
            }

            override fun onPageClose() {
                closePage()
            }
        })
    }

    private fun closePage() {
        if (closed) {
            return
        }
        closed = true
        RxBus.get().post(START_WINDOWS_TAG, FINISH_WELCOME_INSERT_WINDOW)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        closePage()
    }

    override fun onDestroy() {
        super.onDestroy()
        WelcomeInsertManager.closeAd(this)
    }

    private companion object {
        /** 启动弹窗链（StartWindowsLinksManager）的事件标记与欢迎页插屏结束事件 */
        const val START_WINDOWS_TAG = "StartWindowsLinksManger"
        const val FINISH_WELCOME_INSERT_WINDOW = "finish_welcome_insert_window"
    }
}
