/*
 * The in-app purchase contract. It covers paying, loading product details for a list of products,
 * and reading owned purchases either at once or through RxJava observers. It also checks the VIP,
 * unlock-all and no-ad entitlements and releases the purchase service.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.PurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethodData
import rx.Observer

/**
 * 内购插件
 */
interface PurchasesPlugin {

    fun pay(data: PayMethodData, subscriber: Observer<String>?, showLoading: Boolean)

    fun getSkuDetails(skuList: List<PurchaseBean>, subscriber: Observer<List<SkuDetailBean>>?)

    /** The purchases the store reported last; null before it has been asked. */
    fun queryPurchases(): List<OwnPurchaseBean>?

    fun queryPurchasesAsync(subscriber: Observer<List<OwnPurchaseBean>>?)

    fun queryHistoryPurchasesAsync(productType: String, callbackType: String, callbackName: String)

    fun isSubscribeVip(): Boolean

    fun isUnlockAll(): Boolean

    fun isNoAd(): Boolean

    fun releasePurchasesService()
}
