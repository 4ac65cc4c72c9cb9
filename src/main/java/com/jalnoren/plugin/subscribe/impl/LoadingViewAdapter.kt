package com.jalnoren.plugin.subscribe.impl

import com.jalnoren.widgets.loading.BBLoadingLayout
import com.ralbetec.jalnoren.subscribe.api.ISubscribeLoadingView

/**
 * 加载视图适配器
 *
 * 该类实现了 ISubscribeLoadingView 接口，提供了显示和隐藏加载动画的功能。
 *
 * @param layout 布局组件
 */
class LoadingViewAdapter(private val layout: BBLoadingLayout) : ISubscribeLoadingView {

    /**
     * 显示加载动画的实现。
     * 调用该方法会触发布局中加载动画的显示。
     */
    override fun showLoading() {
        // This delegates straight to the wrapped layout. The adapter keeps no loading state of its
        // own.
        layout.showLoading()
    }

    /**
     * 隐藏加载动画
     *
     * 该方法用于隐藏加载动画。
     */
    override fun hideLoading() {
        layout.hideLoading()
    }
}
