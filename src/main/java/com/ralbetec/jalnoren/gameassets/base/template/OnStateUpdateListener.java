package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;

/**
 * Hears how a pack's download goes: its progress, its end with the pack's root path, or its
 * failure.
 */
public interface OnStateUpdateListener {

    void onSuccess(String packName, String rootPath, DynamicDownloadInfo downloadInfo);

    void onFailed(String packName, int errorCode, String errorMsg);

    void onStateUpdate(String packName, DynamicDownloadInfo downloadInfo);
}
