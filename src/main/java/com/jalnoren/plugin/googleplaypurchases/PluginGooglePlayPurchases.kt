/*
 * Keeps two caches, owned purchases per product type (subs or inapp) and product details by id,
 * both filled from BillingHelper's async calls. queryPurchasesAsync replaces the owned cache with
 * what the store reports. onPurchased, hooked up in afterSDKInit, merges the purchases from each
 * flow by token. queryPurchases reads the cache and gives null until one of those paths has run. A
 * purchase needs details first: pay fetches them through getSkuDetails, which caches them, and
 * purchase looks them up before launching. The VIP, unlock and no-ad checks read only the cache,
 * so they are false until it is filled.
 */
package com.jalnoren.plugin.googleplaypurchases

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.PurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethod
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.plugin.gamepay.manager.ProductMatchObserver
import com.jalnoren.plugin.googleplaypurchases.common.BillingConnectionObserver
import com.jalnoren.plugin.googleplaypurchases.common.BillingHelper
import com.jalnoren.plugins.interfaces.PurchaseLauncher
import com.jalnoren.plugins.interfaces.PurchasesPlugin
import com.jalnoren.utils.JsCallbackBridge
import rx.Observable
import rx.Observer

/**
 * Purchases through Google Play: product details, purchase flows, and what the user owns as the
 * store reports it. A subscription makes the user a VIP; an owned one-time product unlocks all;
 * either removes ads. Without a store nothing is owned.
 */
class PluginGooglePlayPurchases(context: Context?) : AppModule<PurchasesPlugin>(context),
    PurchasesPlugin, PurchaseLauncher {

    /** Owned purchases by product type, as the store last reported them. */
    private val owned = linkedMapOf<String, List<Purchase>>()
    /**
     * Set by the first completed store query or purchase callback. Until then queryPurchases
     * returns null, while an empty list means nothing is owned.
     */
    private var queried = false
    /**
     * Filled by getSkuDetails. purchase fails with No product for any id not cached here, and
     * onPurchased uses the cache to learn each purchase's type.
     */
    private val productDetails = mutableMapOf<String, ProductDetails>()

    override fun getModuleName(): String = ModuleNames.googlePlayPurchases

    override fun desc(): String = "谷歌内购组件"

    override fun getModuleImpl(): PurchasesPlugin = this

    override fun afterSDKInit() {
        super.afterSDKInit()
        // The listener is set before the first query, so purchases from flows merge into the
        // cache. The first query passes no subscriber and only fills the cache.
        BillingHelper.purchasesListener = { purchases -> onPurchased(purchases) }
        queryPurchasesAsync(null)
    }

    /**
     * Anything other than subs, null included, counts as inapp.
     */
    private fun typeOf(purchaseType: String?): String =
        if (purchaseType == BillingClient.ProductType.SUBS) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

    private fun onPurchased(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // The type comes from the first product of the purchase that has cached details. With
            // none cached, it falls back to inapp.
            val type = typeOf(purchase.products.firstNotNullOfOrNull { productDetails[it]?.productType })
            // An entry with the same token is replaced rather than duplicated, and the new
            // purchase goes at the end of the list.
            owned[type] = (owned[type].orEmpty().filter { it.purchaseToken != purchase.purchaseToken }) + purchase
        }
        queried = true
    }

    override fun pay(data: PayMethodData, subscriber: Observer<String>?, showLoading: Boolean) {
        val type = typeOf(data.purchaseType)
        // The Observer<String> is cast to the nullable type that ProductMatchObserver takes. The
        // request asks for just this one product, in its resolved type.
        @Suppress("UNCHECKED_CAST")
        getSkuDetails(
            listOf(PurchaseBean(data.productId, type)),
            ProductMatchObserver(subscriber as Observer<String?>?, data, type, this)
        )
    }

    override fun getSkuDetails(skuList: List<PurchaseBean>, subscriber: Observer<List<SkuDetailBean>>?) {
        // Groups ids by resolved type, since each details query covers one type. concatMap runs
        // the groups one after another, and reduce joins them into one list.
        val byType = skuList.groupBy { typeOf(it.type) }
        BillingHelper.connect()
            .flatMap { connected ->
                if (!connected) {
                    // A failed connection becomes an error rather than an empty result.
                    Observable.error(Throwable("3", Throwable("Connection failed")))
                } else {
                    Observable.from(byType.entries)
                        .concatMap { (type, beans) -> BillingHelper.queryProductDetails(beans.map { it.productId }, type) }
                        .reduce(listOf<ProductDetails>()) { all, details -> all + details }
                }
            }
            .subscribe({ details ->
                details.forEach { productDetails[it.productId] = it }
                // Only the id and the type are copied into each SkuDetailBean.
                subscriber?.onNext(details.map { detail ->
                    SkuDetailBean().apply {
                        sku = detail.productId
                        purchaseType = detail.productType
                    }
                })
                subscriber?.onCompleted()
            }, { e -> subscriber?.onError(e) })
    }

    override fun purchase(payMethod: PayMethod, skuDetail: SkuDetailBean, observer: Observer<List<Purchase>>) {
        val details = productDetails[skuDetail.sku]
        // Without cached details there is nothing to launch, so the observer gets an error at
        // once.
        if (details == null) {
            observer.onError(Throwable("No product"))
            return
        }
        // Registered before connecting, so onPurchasesUpdated can pass this flow's result to it. A
        // later purchase call replaces it.
        BillingHelper.purchaseObserver = observer
        BillingHelper.connect().subscribe(BillingConnectionObserver(observer, mutableListOf(details), payMethod))
    }

    override fun queryPurchases(): List<OwnPurchaseBean>? {
        if (!queried) return null
        // Gives one bean per product id, so a purchase of two products gives two beans that share
        // its token.
        return owned.flatMap { (type, purchases) ->
            purchases.flatMap { purchase -> purchase.products.map { OwnPurchaseBean(it, type, purchase.purchaseToken) } }
        }
    }

    override fun queryPurchasesAsync(subscriber: Observer<List<OwnPurchaseBean>>?) {
        val types = listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)
        BillingHelper.connect()
            .flatMap { connected ->
                if (!connected) {
                    Observable.error(Throwable("3", Throwable("Connection failed")))
                } else {
                    // Subs are queried before inapp, and toList waits for both. Any failure
                    // therefore drops the whole refresh and leaves the old cache in place.
                    Observable.from(types).concatMap { type -> BillingHelper.queryPurchases(type).map { type to it } }
                        .toList()
                }
            }
            .subscribe({ results ->
                owned.clear()
                // The cache is replaced only after both types have answered.
                results.forEach { (type, purchases) -> owned[type] = purchases }
                queried = true
                subscriber?.onNext(queryPurchases())
                subscriber?.onCompleted()
            }, { e -> subscriber?.onError(e) })
    }

    /** The purchase history of the product type goes as JSON to the page's or game's callback. */
    override fun queryHistoryPurchasesAsync(productType: String, callbackType: String, callbackName: String) {
        BillingHelper.connect().subscribe({ connected ->
            if (!connected) {
                // A failed connection, like a connect error, answers with an empty JSON array.
                JsCallbackBridge.sendCallback(callbackName, callbackType, "[]")
                return@subscribe
            }
            BillingHelper.billingClient?.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder().setProductType(typeOf(productType)).build()
            ) { _, records ->
                val json = JsonArray()
                // A null record list sends an empty array, and each record sends only its first
                // product id.
                records.orEmpty().forEach { record ->
                    json.add(JsonObject().apply {
                        addProperty("productId", record.products.firstOrNull())
                        addProperty("purchaseToken", record.purchaseToken)
                        addProperty("purchaseTime", record.purchaseTime)
                    })
                }
                JsCallbackBridge.sendCallback(callbackName, callbackType, json.toString())
            }
        }, { JsCallbackBridge.sendCallback(callbackName, callbackType, "[]") })
    }

    /**
     * Pending purchases don't count; only the PURCHASED state does.
     */
    private fun ownsActive(type: String): Boolean =
        owned[type].orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED }

    override fun isSubscribeVip(): Boolean = ownsActive(BillingClient.ProductType.SUBS)

    override fun isUnlockAll(): Boolean = ownsActive(BillingClient.ProductType.INAPP)

    override fun isNoAd(): Boolean = isSubscribeVip() || isUnlockAll()

    override fun releasePurchasesService() {
        // Ends the shared client, and the next BillingHelper call builds a new one.
        BillingHelper.release()
    }
}
