/*
 * Preloads an offline resource package as the first stage of a chain. It checks the game id (1001)
 * and a dedicated unzip storage minimum without deleting anything (1002), then unzips the
 * resources from the local path. On success it hands the same path and bean to the next strategy
 * with a start progress of 60. This open replaces the base one, so the offline shortcut, the
 * progress reset and openInner are not used here.
 */
package com.ralbetec.android.game.strategy;

import android.text.TextUtils;

import com.ralbetec.android.game.Constant;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;


/**
 * 描述:离线资源包加载
 */
public class OfflineDownloadZipCheckStrategy extends GameStrategy {

    @Override
    public void setOffline(boolean offline) {
        super.setOffline(offline);
        // When not offline, 40 of the 100 progress points are reserved for this preload; when
        // offline, it gets the full range. If this is never called, the share stays at 100.
        setmLeftProgress(offline ? PROGRESS_FULL : PROGRESS_PRE_LOAD);
    }

    @Override
    public void open(String localPath, SimpleGameBean gameBean,
                     final IUpdateListener callback, final IDeleteListener listener) {
        // 检测包基础信息
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            if (callback != null) {
                callback.result(false, 1001, "游戏id为空", null, false);
            }
            return;
        }

        // 检测存储
        if (!checkMemory(gameBean, Constant.MIN_OFFLINE_UNZIP_MEMORY, false, listener)) {
            if (callback != null) {
                callback.result(false, 1002, "存储空间不足或无法访问", gameBean, false);
            }
            return;
        }
        //这里是本地预加载启动，获取本地解压包路径不一致，使用新方式解压单独分离
        unzipGameOfflineRes(gameBean, localPath, new IUpdateListener() {
            @Override
            public void result(boolean isSuccess, int code, String message, SimpleGameBean gameBean, boolean isStop) {
                // The next strategy receives 60 as its share, so its unzip value of 60 maps to 80
                // × 0.6 = 48. On failure, or without a next strategy, the result goes straight to
                // the caller.
                if (isSuccess&&getNextStrategy() != null) {
                    //执行下一环节预加载
                    getNextStrategy().open(localPath, gameBean, 60.0F,
                            callback, listener);
                } else {
                    if (callback != null) {
                        callback.result(isSuccess, code, message, gameBean, isStop);
                    }
                }
            }

            //解压进度回调
            @Override
            public void onProgress(int value) {
                if (callback != null) {
                    callback.onProgress(value);
                }
            }
        });
    }
}
