package com.jalnoren.plugins.interfaces;

import android.content.IntentSender;

/**
 * Description： 应用更新
 */
public interface UpdatePlugin {

    /**
     * 发起更新流程
     */
    void launchJalnorenUpdate() throws IntentSender.SendIntentException;

    /**
     * 是否有可提示的更新
     */
    boolean isUpdate();
}
