/*
 * Drives Google Play in-app updates. init creates the AppUpdateManager, requests update info and
 * registers an install-state listener, and an available update is kept in this object's shared
 * state. shouldShowUpdate and startUpdate combine that info with a remote UpdateDataBean config.
 * They pick IMMEDIATE when the config forces an update, or else FLEXIBLE at most once per UTC day,
 * and startUpdate records the chosen type. completeFlexibleUpdate and resumeImmediateUpdate use
 * that recorded type to finish a downloaded flexible update or restart an immediate one.
 */
package com.jalnoren.plugin.googleupdate.common

import android.content.IntentSender
import com.jalnoren.app.App
import com.jalnoren.plugin.googleupdate.bean.UpdateDataBean
import com.jalnoren.utils.LocalStorage
import com.jalnoren.utils.LogUtil2
import com.jalnoren.utils.NetworkUtils
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager

/**
 * 谷歌应用内更新工具类
 */
object AppUpdateHelper {
    /**
     * Key under which the epoch day of the last flexible prompt is stored.
     */
    private const val SHOW_TIME_KEY = "plugin_google_update_show_time"
    private const val NONE = -1
    /**
     * Last reported install status, used to drop repeated callbacks with the same status; it
     * starts at 0.
     */
    private var lastInstallStatus: Int = 0
    lateinit var appUpdateManager: AppUpdateManager
    private lateinit var installStateListener: InstallStateUpdatedListener
    /**
     * Set only when UpdateAvailableHandler sees UPDATE_AVAILABLE, and null until then.
     */
    var appUpdateInfo: AppUpdateInfo? = null
    /**
     * Written by startUpdate and read by completeFlexibleUpdate and resumeImmediateUpdate to
     * decide whether they act.
     */
    var updateType: Int = NONE
    var availableVersionCode: Int = 0
    private var updateDataBean: UpdateDataBean? = null

    fun init() {
        // Without a network nothing is created or registered, so appUpdateManager stays
        // uninitialized and appUpdateInfo stays null.
        if (!NetworkUtils.isNetworkAvailable()) return

        appUpdateManager = AppUpdateManagerFactory.create(App.get())
        // The check runs asynchronously, so callers that run before it succeeds still see a null
        // appUpdateInfo.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(UpdateAvailableHandler::handleAvailability)

        // 创建状态监听器并注册
        installStateListener = InstallStateUpdatedListener { state ->
            onInstallStateChanged(state)
        }
        appUpdateManager.registerListener(installStateListener)
    }

    // 加载自更新配置
    fun loadUpdateData() {
        // Once a non-null config is cached, it is not fetched again.
        if (updateDataBean == null) {
            updateDataBean = ConfigManager.getInstance().getConfig(
                "matrix_JalnoRen_Update_Oversea", UpdateDataBean(), UpdateDataBean::class.java
            )
        }
    }

    // 处理状态变更的主方法
    private fun onInstallStateChanged(state: InstallState) {
        // Repeated callbacks with an unchanged status are dropped, so UpdateReporter sees each
        // change once.
        if (lastInstallStatus == state.installStatus()) return
        lastInstallStatus = state.installStatus()
        UpdateReporter.onInstallStatusChanged(lastInstallStatus)
    }

    fun shouldShowUpdate(): Boolean {
        loadUpdateData()
        // Without update info nothing is shown, whatever the config says.
        if (appUpdateInfo == null) {
            LogUtil.i(
                "PluginGoogleUpdate",
                "data is empty${updateDataBean == null} ${appUpdateInfo == null}"
            )
            return false
        }
        // 关闭自更新的直接返回false不弹出更新提示
        if (updateDataBean != null && !updateDataBean!!.isUpdate) {
            LogUtil.i("PluginGoogleUpdate", "关闭自更新")
            return false
        }

        // A finished download is offered without regard to the daily limit.
        if (appUpdateInfo!!.installStatus() == InstallStatus.DOWNLOADED) {
            return true
        }
        // A forced update skips the daily limit when IMMEDIATE is allowed. Otherwise only the
        // once-per-day FLEXIBLE check below remains.
        if (updateDataBean != null) {
            if (updateDataBean!!.isUpdate && updateDataBean!!.isForce && appUpdateInfo!!.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )
            ) {
                return true
            }
        }

        // 判断当天下载弹窗后只显示一次
        return if (isNotShownToday && appUpdateInfo!!.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            true
        } else {
            false
        }
    }

    // 当天是否还未弹出过更新提示
    val isNotShownToday: Boolean get() = getEpochDay() != LocalStorage.getLong(SHOW_TIME_KEY, 0L)

    // 保存最后一次弹窗时间
    private fun saveShowTime() = LocalStorage.putLong(SHOW_TIME_KEY, getEpochDay())

    /**
     * Whole UTC days since the Unix epoch: 86,400,000 ms gives 1, and every moment of the same UTC
     * day gives the same value.
     */
    private fun getEpochDay() = System.currentTimeMillis() / 1000 / 60 / 60 / 24

    fun completeFlexibleUpdate() {
        // Acts only after startUpdate chose FLEXIBLE.
        if (updateType != AppUpdateType.FLEXIBLE) return

        appUpdateManager.appUpdateInfo.addOnSuccessListener(CompletedUpdateHandler::handle)
    }

    fun resumeImmediateUpdate() {
        // Acts only after startUpdate chose IMMEDIATE.
        if (updateType != AppUpdateType.IMMEDIATE) return

        appUpdateManager.appUpdateInfo.addOnSuccessListener(InProgressUpdateHandler::handle)
    }

    @Throws(IntentSender.SendIntentException::class)
    fun startUpdate(): Boolean {
        loadUpdateData()
        if (appUpdateInfo == null) {
            LogUtil2.i("PluginGoogleUpdate", "data is empty mAppUpdateInfo == null")
            return false
        }
        if (updateDataBean == null) {
            LogUtil2.i("PluginGoogleUpdate", "data is empty mUpdateDataBean == null")
        }

        // A null config counts as not forced; forcing needs both isUpdate and isForce.
        val isForce = (updateDataBean != null && updateDataBean!!.isUpdate && updateDataBean!!.isForce)
        LogUtil2.i("PluginGoogleUpdate", "isForce：$isForce")
        val isImmediate = appUpdateInfo!!.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        LogUtil2.i("PluginGoogleUpdate", "isImmediate：$isImmediate")

        // Forced with IMMEDIATE allowed gives IMMEDIATE and leaves the daily record alone.
        // Otherwise FLEXIBLE is picked at most once per day, and the day is saved when it is
        // picked, before the flow starts.
        updateType = when {
            isForce && isImmediate -> AppUpdateType.IMMEDIATE
            // 判断当天下载弹窗后只显示一次
            isNotShownToday && appUpdateInfo!!.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                saveShowTime()
                AppUpdateType.FLEXIBLE
            }

            else -> NONE
        }

        LogUtil2.i("PluginGoogleUpdate", "current update type is $updateType")
        // With NONE no flow starts and nothing is reported.
        if (updateType == NONE) return false

        UpdateReporter.onUpdateStart()
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo!!,
            updateType,
            App.get().currentActivity, 9008
        )
        return true
    }

    // 用于处理初始检查
    object UpdateAvailableHandler {
        fun handleAvailability(info: AppUpdateInfo) {
            // Only UPDATE_AVAILABLE stores the info and version code. The allowed-type check below
            // only logs and never blocks storing.
            val available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            LogUtil2.i("PluginGoogleUpdate", "updateAvailability:$available")
            if (available) {
                // 更新可用，判断sdk是否允许更新
                appUpdateInfo = info
                //最新的版本号
                availableVersionCode = info.availableVersionCode()
                if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) || info.isUpdateTypeAllowed(
                        AppUpdateType.FLEXIBLE
                    )
                ) {
                    LogUtil2.i("PluginGoogleUpdate", "sdk allow update")
                } else {
                    LogUtil2.i("PluginGoogleUpdate", "sdk don`t allow update")
                }
            } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                LogUtil2.d("PluginGoogleUpdate", "DOWNLOADED")
                appUpdateManager.completeUpdate()
            }
        }
    }

    // 用于处理恢复检查
    object CompletedUpdateHandler {
        fun handle(info: AppUpdateInfo) {
            // Called on resume after a flexible flow. A finished download is installed by
            // completing the flexible update.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            }
        }
    }

    // 用于处理恢复检查
    object InProgressUpdateHandler {
        fun handle(info: AppUpdateInfo) {
            // Only an app-started update that is still in progress is resumed, again as IMMEDIATE.
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                    info, AppUpdateType.IMMEDIATE,
                    App.get().currentActivity, 9008
                )
            }
        }
    }
}
