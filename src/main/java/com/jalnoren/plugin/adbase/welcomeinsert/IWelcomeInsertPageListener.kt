/*
 * The hosting page hears when the welcome insert ad shows and when it closes.
 */
package com.jalnoren.plugin.adbase.welcomeinsert

/**
 * 欢迎页插屏页面回调
 */
interface IWelcomeInsertPageListener {
    fun onPageShow()

    fun onPageClose()
}
