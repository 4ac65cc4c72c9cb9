/*
 * Keeps one lazily built BillingClient, which is registered as its own PurchasesUpdatedListener.
 * Its async calls are wrapped in Rx Observables that emit once and then complete or fail. connect
 * reuses a ready client or starts a connection, while the queries call the client directly, so
 * callers connect first. A launched flow's result goes to purchasesListener and then to
 * purchaseObserver. release ends the client and clears the observer.
 */
package com.jalnoren.plugin.googleplaypurchases.common

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.jalnoren.app.App
import rx.Observable
import rx.Observer

/**
 * The Play billing client of the app: connects on demand, asks the store for products and
 * purchases, and hands the result of a launched purchase to the observer that waits for it. The
 * store is a host; where there is none, the connection fails and nothing is owned.
 */
object BillingHelper : PurchasesUpdatedListener {

    /**
     * Null until client() builds it, and null again after release.
     */
    var billingClient: BillingClient? = null

    /** Waits for the result of the purchase flow launched last. */
    var purchaseObserver: Observer<List<Purchase>>? = null

    /** Told of every purchase the store reports from a purchase flow. */
    var purchasesListener: ((List<Purchase>) -> Unit)? = null

    private fun client(): BillingClient {
        // enablePendingPurchases is set on every build, and the client is stored so later calls
        // share it.
        return billingClient ?: BillingClient.newBuilder(App.get())
            .setListener(this)
            .enablePendingPurchases()
            .build()
            .also { billingClient = it }
    }

    /** Emits whether the store could be reached. */
    fun connect(): Observable<Boolean> {
        return Observable.create { subscriber ->
            val client = client()
            // A ready client answers at once without reconnecting.
            if (client.isReady) {
                subscriber.onNext(true)
                subscriber.onCompleted()
                return@create
            }
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Drops the answer if the subscriber left while the connection was being set
                    // up.
                    if (subscriber.isUnsubscribed) return
                    // Any response other than OK emits false rather than an error, and callers
                    // turn that into their own failure.
                    subscriber.onNext(result.responseCode == BillingClient.BillingResponseCode.OK)
                    subscriber.onCompleted()
                }

                // A disconnect while waiting also emits false.
                override fun onBillingServiceDisconnected() {
                    if (subscriber.isUnsubscribed) return
                    subscriber.onNext(false)
                    subscriber.onCompleted()
                }
            })
        }
    }

    fun queryProductDetails(productIds: List<String>, productType: String): Observable<List<ProductDetails>> {
        return Observable.create { subscriber ->
            val products = productIds.map {
                // One entry per id, all of the same productType, since one query takes the whole
                // list.
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
            }
            client().queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()
            ) { result, details ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    subscriber.onNext(details)
                    subscriber.onCompleted()
                } else {
                    // The error carries the response code as its message and the debug message as
                    // its cause, the shape used for store errors throughout this object.
                    subscriber.onError(Throwable(result.responseCode.toString(), Throwable(result.debugMessage)))
                }
            }
        }
    }

    fun queryPurchases(productType: String): Observable<List<Purchase>> {
        return Observable.create { subscriber ->
            client().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            ) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // An OK result emits the list as the store gave it, even when it is empty.
                    subscriber.onNext(purchases)
                    subscriber.onCompleted()
                } else {
                    subscriber.onError(Throwable(result.responseCode.toString(), Throwable(result.debugMessage)))
                }
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // The observer is taken and cleared before reporting, so each flow's result reaches it
        // once. An update with no new purchase call behind it finds no observer.
        val observer = purchaseObserver
        purchaseObserver = null
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // The listener hears first, so the plugin's owned cache is updated before the caller's
            // observer runs.
            purchasesListener?.invoke(purchases)
            observer?.onNext(purchases)
            observer?.onCompleted()
        } else {
            // Cancellation and other codes, or OK with no purchases, reach the observer as errors,
            // and the listener is not told.
            observer?.onError(Throwable(result.responseCode.toString(), Throwable(result.debugMessage)))
        }
    }

    fun release() {
        // The next client() call builds a fresh client.
        billingClient?.endConnection()
        billingClient = null
        purchaseObserver = null
    }
}
