/*
 * Marks the app as in the foreground through AppLifecycleManager, then records the
 * StartupHelper#init step under startup_flow.
 */
package com.jalnoren.plugin.base;

import com.jalnoren.base.BaseTracker;
import com.jalnoren.managers.AppLifecycleManager;

/**
 * SDK 初始化之后的启动准备：应用此时在前台，并记下启动流程的这一步
 */
class StartupHelper {

    static void init() {
        AppLifecycleManager.getInstance().onForeground();
        BaseTracker.INSTANCE.track("startup_flow", "StartupHelper#init");
    }
}
