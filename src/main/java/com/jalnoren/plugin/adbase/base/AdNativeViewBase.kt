/*
 * Base class for native ad views: once the root view exists, it runs the subclass hooks in a fixed
 * order and logs under a tag and placement name that are computed once. In onRootViewCreate the
 * parent class is handled first, then setupRootView lays out elements, then centerRootView sets
 * layout parameters. logDebug reads the tag and name through lazy holders, so the abstract getters
 * run at most once each.
 */
package com.jalnoren.plugin.adbase.base

import android.app.Activity
import android.view.ViewGroup
import com.jalnoren.base.LogUtil
import com.ralbetec.jalnoren.ad.core.BaseNativeView

/**
 * 原生广告视图基类
 */
abstract class AdNativeViewBase : BaseNativeView() {

    /**
     * 广告位ID
     */
    abstract fun getPlacementId(): Int

    /**
     * 日志标记
     */
    abstract fun getLogTag(): String

    /**
     * 广告位名称
     */
    abstract fun getPlacementName(): String

    /**
     * rootView 创建后调用，子类可布局元素
     *
     * @param rootView 根视图
     */
    open fun setupRootView(rootView: ViewGroup) {}

    /**
     * rootView 创建后、[setupRootView] 之后调用，子类设置布局参数
     *
     * @param rootView 根视图
     */
    abstract fun centerRootView(rootView: ViewGroup)

    /**
     * The lazy holders call the subclass getters on first use, not during construction, so a
     * subclass may build these values from its own fields.
     */
    private val placementNameLazy = lazy { getPlacementName() }
    private val logTagLazy = lazy { getLogTag() }
    private val placementNameValue
        get() = placementNameLazy.value

    private val logTagValue
        get() = logTagLazy.value

    /**
     * 是否准备好
     */
    @Volatile
    protected var ready = false

    open fun markReadyWithoutLoad(): Boolean = false

    open fun onActivityResume(activity: Activity?) {}


    open fun onActivityDestroy(activity: Activity?) {}

    open fun onActivityStart() {}

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
        // A null root view skips both hooks, so neither subclass hook ever receives null.
        if (rootView != null) {
            setupRootView(rootView)
            centerRootView(rootView)
        }
    }

    /**
     * 输出调试日志
     *
     * @param msg 日志内容
     */
    fun logDebug(msg: String) {
        LogUtil.log("BBAd", msg, logTagValue, placementNameValue)
    }

}
