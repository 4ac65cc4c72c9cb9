/*
 * Turns in-app update progress into analytics events sent through AnalysisManager. Callers pass
 * the raw InstallStatus code, and it is recorded as a lowercase name. The object keeps no state,
 * so its calls can come in any order.
 */
package com.jalnoren.plugin.googleupdate.common

import com.google.android.play.core.install.model.InstallStatus
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * Analytics of the in-app update: when a flow starts and each change of the install state.
 */
object UpdateReporter {
    const val EVENT_UPDATE_START = "google_update_start"
    const val EVENT_INSTALL_STATUS = "google_update_install_status"

    fun onUpdateStart() {
        AnalysisManager.recordEvent(EVENT_UPDATE_START)
    }

    fun onInstallStatusChanged(status: Int) {
        // Any other code, such as InstallStatus.UNKNOWN, is recorded as "unknown", so the status
        // event always carries a name.
        val name = when (status) {
            InstallStatus.PENDING -> "pending"
            InstallStatus.DOWNLOADING -> "downloading"
            InstallStatus.DOWNLOADED -> "downloaded"
            InstallStatus.INSTALLING -> "installing"
            InstallStatus.INSTALLED -> "installed"
            InstallStatus.FAILED -> "failed"
            InstallStatus.CANCELED -> "canceled"
            else -> "unknown"
        }
        AnalysisManager.recordEvent(EVENT_INSTALL_STATUS, name)
    }
}
