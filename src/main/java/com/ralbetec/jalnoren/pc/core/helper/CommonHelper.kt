package com.ralbetec.jalnoren.pc.core.helper

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import com.ralbetec.jalnoren.base.BBHelper

object CommonHelper {
    private const val FAST_CLICK_MILLIS = 500L
    private var lastClickTime = 0L

    /** True for a tap within half a second of the one before. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime < FAST_CLICK_MILLIS
        lastClickTime = now
        return fast
    }

    /** Opens the address in a browser; an empty address or no browser opens nothing. */
    fun openBrowser(url: String?) {
        val context = BBHelper.getAppContext() ?: return
        if (TextUtils.isEmpty(url)) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isTablet(): Boolean {
        val context = BBHelper.getAppContext() ?: return false
        val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
