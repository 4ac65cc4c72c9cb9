package com.jalnoren.plugin.googleplaypurchases.manager

import android.text.TextUtils
import com.android.billingclient.api.ProductDetails

/**
 * Picks the subscription offer to buy: the first offer of the wanted base plan, or the first offer
 * when no base plan is named. One-time products have no offers.
 */
object OfferMatcher {

    fun findOffer(productDetails: ProductDetails, basePlanId: String?): ProductDetails.SubscriptionOfferDetails? {
        val offers = productDetails.subscriptionOfferDetails ?: return null
        if (TextUtils.isEmpty(basePlanId)) {
            return offers.firstOrNull()
        }
        return offers.firstOrNull { it.basePlanId == basePlanId }
    }
}
