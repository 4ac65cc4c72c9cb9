// Stand-in for the privacy-agreement SDK (host, not served): its start settings, the app's and the
// user's identity and the question whether the agreement pages may be shown.
package com.ralbetec.jalnoren.agreement.core

class AgreementConfig(
    val appInfo: AppInfo,
    val userInfo: UserInfo,
    val canShow: () -> Boolean
) {
    class AppInfo(val appName: String?, val appId: String?, val channelId: String?)

    class UserInfo(val userId: String?, val region: String?)
}
