// Stand-in for the privacy-agreement SDK (host, not served): keeps the settings it is started with
// and whether the user's identity may be shown on the pages; it shows nothing itself.
package com.ralbetec.jalnoren.agreement.core

object AgreementSdk {
    @JvmStatic
    var config: AgreementConfig? = null
        private set

    @JvmStatic
    var userInfoEnabled: Boolean = false

    @JvmStatic
    fun init(config: AgreementConfig) {
        this.config = config
    }

    @JvmStatic
    fun isInitialized(): Boolean = config != null
}
