/*
 * Registers the privacy agreement as an app module whose implementation object is the module
 * itself. When the application is created, it initializes AgreementSdk with the app's name, id and
 * channel and the user's id and region. It then tells AgreementManager whether user info may be
 * used, based on PermissionManager's flag.
 */
package com.jalnoren.plugin.agreement

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.managers.PermissionManager
import com.ralbetec.jalnoren.agreement.core.AgreementConfig
import com.ralbetec.jalnoren.agreement.core.AgreementSdk
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager

class PluginAgreement(context: Context?) : AppModule<Any>(context) {

    override fun desc(): String = "隐私协议组件"

    override fun getModuleImpl(): Any {
        return this
    }

    override fun getModuleName(): String {
        return ModuleNames.agreement
    }

    override fun onApplicationCreate() {
        super.onApplicationCreate()

        // The app and user values are read once, at application creation, and the trailing lambda
        // always returns true.
        AgreementSdk.init(
            AgreementConfig(
                AgreementConfig.AppInfo(
                    App.getAppInfo().appName,
                    App.getAppInfo().appId,
                    App.getAppInfo().channelId
                ),
                AgreementConfig.UserInfo(
                    App.getUserInfo().userId,
                    App.getUserInfo().userRegion
                )
            ) { true }
        )
        // Runs after the SDK is set up and uses the permission flag as it stands at this moment.
        AgreementManager.get().enableUserInfo(PermissionManager.isUserInfoAllowed)
    }
}
