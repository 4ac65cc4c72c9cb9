package com.jalnoren.plugin.gamepay.manager

import com.android.billingclient.api.Purchase
import com.jalnoren.managers.paymethod.PayMethod
import rx.Observer

/**
 * Ends a game's purchase: the purchase token of the bought product goes to the game's observer;
 * a result without that product, or a failed flow, is an error.
 */
class PurchaseResultObserver(
    private val observer: Observer<String?>?,
    private val payMethod: PayMethod
) : Observer<List<Purchase>> {

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        observer?.onError(e)
    }

    override fun onNext(purchases: List<Purchase>) {
        val purchase = purchases.firstOrNull { it.products.contains(payMethod.productId) }
        if (purchase == null) {
            observer?.onError(Throwable("No purchase"))
            return
        }
        observer?.onNext(purchase.purchaseToken)
        observer?.onCompleted()
    }
}
