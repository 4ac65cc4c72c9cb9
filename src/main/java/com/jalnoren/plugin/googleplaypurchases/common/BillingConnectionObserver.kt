/*
 * Waits for a billing connection result and, once connected, builds a Google Play billing flow for
 * the given product details and pay method and launches it on the current activity. A failed
 * connection reaches the observer as an error with the message "3" whose cause is the connection
 * failure. Upstream errors are forwarded unchanged. On success this class never calls the
 * purchases observer itself.
 */
package com.jalnoren.plugin.googleplaypurchases.common

import android.text.TextUtils
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.jalnoren.app.App
import com.jalnoren.managers.paymethod.PayMethod
import com.jalnoren.plugin.googleplaypurchases.manager.OfferMatcher
import rx.Observer

class BillingConnectionObserver(
    private val observer: Observer<List<Purchase>>,
    private val productDetails: MutableList<ProductDetails>,
    private val payMethod: PayMethod
) : Observer<Boolean> {
    override fun onCompleted() {}
    override fun onError(e: Throwable?) {
        observer.onError(e)
    }

    override fun onNext(isConnect: Boolean) {
        launchBillingFlow(isConnect)
    }

    private fun launchBillingFlow(isConnect: Boolean) {
        // Nothing is built or launched when the connection failed.
        if (!isConnect) {
            val error = Throwable("Connection failed")
            observer.onError(Throwable("3", error))
            return
        }

        // 封装商品参数
        val paramsList = mutableListOf<ProductDetailsParams>()
        // Each product becomes one ProductDetailsParams, in list order, and an empty list gives an
        // empty params list.
        for (productDetail in productDetails) {
            val productParams = ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail)

            // 如果是订阅商品，需要匹配offerToken
            val offerToken = OfferMatcher.findOffer(productDetail, payMethod.basePlanId)
            if (offerToken != null && !TextUtils.isEmpty(offerToken.offerToken)) {
                productParams.setOfferToken(offerToken.offerToken)
            }

            paramsList.add(productParams.build())
        }

        // 封装支付参数
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(paramsList)

        // 如果有旧的订阅凭据，需要设置升级或降级参数
        val oldPurchaseToken = payMethod.oldPurchaseToken
        // With an old token the flow becomes a subscription change using DEFERRED proration.
        // Without one it is a plain purchase.
        oldPurchaseToken?.let {
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(it)
                // 设置订阅更改方式
                .setReplaceProrationMode(BillingFlowParams.ProrationMode.DEFERRED)
                .build()
            billingFlowParams.setSubscriptionUpdateParams(updateParams)
        }

        // 启动支付流程
        BillingHelper.billingClient!!.launchBillingFlow(App.get().currentActivity, billingFlowParams.build())
    }
}
