/*
 * Sends caught exceptions and custom error messages to Bugly's CrashReport under the category
 * named CATEGORY_JAVA.
 */
package com.jalnoren.plugins.pao

import android.util.Log
import com.tencent.bugly.crashreport.CrashReport

/**
 * Java 异常与带参数的错误信息上报
 */
object BugPao {

    private const val CATEGORY_JAVA = 0

    fun reportException(throwable: Throwable) {
        CrashReport.postException(CATEGORY_JAVA, throwable.javaClass.name, throwable.message ?: "",
            Log.getStackTraceString(throwable))
    }

    fun reportExceptionMessage(message: String, params: Map<String, String>?) {
        // Params are sorted by key so the same map yields the same text each time; with no params
        // the text is "{}".
        CrashReport.postException(CATEGORY_JAVA, "ErrorMessage", message, params?.toSortedMap()?.toString() ?: "{}")
    }
}
