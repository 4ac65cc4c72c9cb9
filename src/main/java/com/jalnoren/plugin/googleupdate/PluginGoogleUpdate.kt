package com.jalnoren.plugin.googleupdate

import android.app.Activity
import android.content.Context
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugin.googleupdate.common.AppUpdateHelper
import com.jalnoren.plugins.interfaces.UpdatePlugin

/**
 * In-app update through Google Play: asks the store for an update once the SDKs are up, offers it
 * as the remote config and the daily limit allow, and on returning home completes a downloaded
 * flexible update or resumes an interrupted immediate one. Without a store there is no update.
 */
class PluginGoogleUpdate(context: Context?) : AppModule<UpdatePlugin>(context), UpdatePlugin {

    override fun getModuleName(): String = AppModuleName.GoogleUpdate

    override fun desc(): String = "谷歌应用内更新组件"

    override fun getModuleImpl(): UpdatePlugin = this

    override fun afterSDKInit() {
        super.afterSDKInit()
        AppUpdateHelper.init()
    }

    override fun onHomePageResume(activity: Activity?) {
        super.onHomePageResume(activity)
        AppUpdateHelper.completeFlexibleUpdate()
        AppUpdateHelper.resumeImmediateUpdate()
    }

    override fun launchJalnorenUpdate() {
        AppUpdateHelper.startUpdate()
    }

    override fun isUpdate(): Boolean = AppUpdateHelper.shouldShowUpdate()
}
