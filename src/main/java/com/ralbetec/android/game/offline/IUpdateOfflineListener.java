/*
 * Listener whose download-state, result and progress callbacks all have empty bodies, so an
 * instance ignores every event unless a subclass overrides the callbacks it needs.
 */
package com.ralbetec.android.game.offline;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

/**
 * 说明: 下载监听
 */
public class IUpdateOfflineListener implements IUpdateListener {

    public void downloadState(DownloadState state, String gameId) {

    }

    @Override
    public void result(boolean gameExists, int type, String msg, SimpleGameBean gameBean, boolean isClickDownload) {

    }

    @Override
    public void onProgress(int progress) {

    }
}
