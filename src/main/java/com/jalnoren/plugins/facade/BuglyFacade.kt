/*
 * Forwards each call unchanged to Bugly's CrashReport and returns what it returns, so the user id,
 * custom data, posted exceptions and logs go into the crash reports.
 */
package com.jalnoren.plugins.facade

import com.tencent.bugly.crashreport.CrashReport

/**
 * 崩溃上报（Bugly）：用户、自定义数据、脚本异常与日志
 */
object BuglyFacade {

    fun setUserId(userId: String) = CrashReport.setUserId(userId)

    fun putUserData(key: String, value: String) = CrashReport.putUserData(key, value)

    /**
     * type 为异常类别（例如脚本、引擎）
     */
    fun reportException(type: Int, name: String, reason: String, stackTrace: String) =
        CrashReport.postException(type, name, reason, stackTrace)

    /**
     * logType 为日志级别，随崩溃一起上报
     */
    fun printLog(logType: Int, tag: String, message: String) = CrashReport.log(logType, tag, message)
}
