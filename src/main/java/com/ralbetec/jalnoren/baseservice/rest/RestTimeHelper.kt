/*
 * Keeps the night-rest settings in the private "night_rest" preferences and decides whether a
 * given moment falls in the rest window. Each property reads or writes the preferences on every
 * access, with no cached copy. isInRestTime turns the stored times into minutes since midnight
 * through toMinutes, which falls back to the defaults on bad text.
 */
package com.ralbetec.jalnoren.baseservice.rest

import android.content.Context
import android.content.SharedPreferences
import com.ralbetec.jalnoren.base.AppContextHolder
import java.util.Calendar

/**
 * 夜间休息设置：入睡与起床时间（"HH:mm"）、家长打开的休息开关、功能是否启用
 */
object RestTimeHelper {

    private const val SP_NAME = "night_rest"
    private const val DEFAULT_SLEEP_TIME = "21:00"
    private const val DEFAULT_WAKE_UP_TIME = "07:00"

    private val sp: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    var sleepTime: String
        get() = sp.getString("sleepTime", DEFAULT_SLEEP_TIME) ?: DEFAULT_SLEEP_TIME
        set(value) = sp.edit().putString("sleepTime", value).apply()

    var wakeUpTime: String
        get() = sp.getString("wakeUpTime", DEFAULT_WAKE_UP_TIME) ?: DEFAULT_WAKE_UP_TIME
        set(value) = sp.edit().putString("wakeUpTime", value).apply()

    var nightRestSwitch: Boolean
        get() = sp.getBoolean("nightRestSwitch", false)
        set(value) = sp.edit().putBoolean("nightRestSwitch", value).apply()

    var nightRestEnabled: Boolean
        get() = sp.getBoolean("nightRestEnabled", true)
        set(value) = sp.edit().putBoolean("nightRestEnabled", value).apply()

    /**
     * now 是否在 [入睡时间, 起床时间) 之内；入睡时间晚于起床时间时跨过午夜，例如 21:00~07:00
     */
    fun isInRestTime(now: Calendar): Boolean {
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val sleep = toMinutes(sleepTime, DEFAULT_SLEEP_TIME)
        val wake = toMinutes(wakeUpTime, DEFAULT_WAKE_UP_TIME)
        // With 21:00 and 07:00, sleep 1260 is above wake 420, so 23:30 (1410) and 06:59 (419) are
        // in and 12:00 (720) is out; equal times give an empty window.
        return if (sleep <= wake) minute in sleep until wake else minute >= sleep || minute < wake
    }

    /**
     * A missing minute counts as 0 ("7" gives 420); a non-numeric or out-of-range hour or minute
     * gives the default's minutes instead.
     */
    private fun toMinutes(time: String, default: String): Int {
        val parts = time.split(":")
        val hour = parts.getOrNull(0)?.trim()?.toIntOrNull()
        val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        return if (hour == null || hour !in 0..23 || minute !in 0..59) toMinutes(default, default) else hour * 60 + minute
    }
}
