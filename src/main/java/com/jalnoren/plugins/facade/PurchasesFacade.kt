/*
 * Forwards in-app purchase calls to the plugin registered as "GooglePlayPurchases", which is
 * looked up again on every access of purchasesPlugin. When the plugin is missing, commands are
 * dropped and observers are never called, queries return null, and the status checks return false.
 * Subscription and unlock-all status also require a Google-channel build, while the no-ad check
 * relies on the plugin alone.
 */
package com.jalnoren.plugins.facade

import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.PurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.plugins.interfaces.PurchasesPlugin
import com.jalnoren.utils.ApkUtil

/**
 * 内购插件 Facade
 */
object PurchasesFacade : PluginFacade() {

    private const val PLUGIN_NAME = "GooglePlayPurchases"

    val purchasesPlugin: PurchasesPlugin?
        get() = getPlugin(PLUGIN_NAME) as PurchasesPlugin?

    fun pay(data: PayMethodData, subscriber: rx.Observer<String>?) {
        // Shorter overload that always asks the plugin to show loading.
        purchasesPlugin?.pay(data, subscriber, true)
    }

    fun pay(data: PayMethodData, subscriber: rx.Observer<String>?, showLoading: Boolean) {
        purchasesPlugin?.pay(data, subscriber, showLoading)
    }

    fun getSkuDetails(skuList: List<PurchaseBean>, subscriber: rx.Observer<List<SkuDetailBean>>?) {
        purchasesPlugin?.getSkuDetails(skuList, subscriber)
    }

    /**
     * Every id is wrapped as a non-consumable product, so ["a","b"] becomes two non-consumable
     * beans; call getSkuDetails directly for other product kinds.
     */
    fun getSkuDetailsForIds(skuList: List<String>, subscriber: rx.Observer<List<SkuDetailBean>>?) {
        val PurchaseBeans: MutableList<PurchaseBean> = ArrayList()
        for (productId in skuList) {
            PurchaseBeans.add(PurchaseBean.createNonconsumable(productId))
        }
        purchasesPlugin?.getSkuDetails(PurchaseBeans, subscriber)
    }

    fun queryPurchases(): List<OwnPurchaseBean>? {
        return purchasesPlugin?.queryPurchases() ?: return null
    }

    fun queryPurchasesAsync(subscriber: rx.Observer<List<OwnPurchaseBean>>?) {
        purchasesPlugin?.queryPurchasesAsync(subscriber)
    }

    fun queryHistoryPurchases(productType: String, callbackType: String, callbackName: String) {
        purchasesPlugin?.queryHistoryPurchasesAsync(productType, callbackType, callbackName)
    }

    fun isSubscribed(): Boolean {
        // The channel check runs first, so non-Google builds report false without touching the
        // plugin.
        return ApkUtil.isGoogleChannelApp() && purchasesPlugin?.isSubscribeVip() == true
    }

    val isUnlockAllPurchased: Boolean
        get() = ApkUtil.isGoogleChannelApp() && purchasesPlugin?.isUnlockAll() == true

    fun isNoAd(): Boolean {
        if (purchasesPlugin?.isNoAd() == true) {
            return true
        }
        return false
    }

    fun releasePurchasesService() {
        purchasesPlugin?.releasePurchasesService()
    }
}
