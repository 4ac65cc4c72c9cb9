/*
 * An IntDef limiting Int price-type values to four constants for lint checks. The album beans'
 * isCharge treats only LIMIT_FREE as free.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.IntDef
import androidx.annotation.Keep

@Keep
@IntDef(
    PriceType.CHARGE,
    PriceType.LIMIT_FREE,
    PriceType.SPECIAL_OFFER,
    PriceType.DISCOUNT
)
/**
 * With SOURCE retention, the annotation is dropped at compile time, so only lint uses it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PriceType {
    companion object {
        /**
         * default 0 收费
         */
        const val CHARGE = 0

        /**
         * 1 限时免费
         */
        const val LIMIT_FREE = 1

        /**
         * 2 特价
         */
        const val SPECIAL_OFFER = 2

        /**
         * 3 折扣
         */
        const val DISCOUNT = 3
    }
}
