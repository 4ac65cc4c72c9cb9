/*
 * Groups integer ad codes as constants in the companion of a source-retained annotation, so the
 * annotation is dropped at compile time while the constants stay available. The constants are
 * neither ordered nor contiguous, and each name repeats its value.
 */
package com.jalnoren.plugin.adbase.constant

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class AdCodes {

    companion object {


        /**
         * const values are inlined at each use, so changing one means recompiling callers.
         */
        const val CODE_17 = 17
        const val CODE_30 = 30
        const val CODE_31 = 31
        const val CODE_32 = 32
        const val CODE_41 = 41
        const val CODE_1 = 1
        const val CODE_23 = 23
        const val CODE_33 = 33
        const val CODE_2 = 2
        const val CODE_21 = 21
        const val CODE_27 = 27
        const val CODE_16 = 16
        const val CODE_24 = 24
        const val CODE_10 = 10
        const val CODE_4 = 4
        const val CODE_28 = 28
        const val CODE_70 = 70
        const val CODE_80 = 80
        const val CODE_5 = 5
        const val CODE_10012 = 10012
        const val CODE_10001 = 10001
        const val CODE_10002 = 10002
    }

}
