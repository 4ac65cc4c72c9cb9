/*
 * Updates a game before opening it, and uses a waiting local archive without checking it remotely.
 * openInner rejects an empty game id with 1001, labels the step as a first download or a
 * new-version download, and fails with 1002 when storage is short. When checkVersion is true, it
 * unzips the archive at the default download path if one exists, or else downloads; when false, it
 * reports success with code 1 at once. Each branch logs an event through eventPortStart, and unzip
 * timings are measured from startTime.
 */
package com.ralbetec.android.game.strategy;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.util.FileUtils;


/**
 * desc   : 先更新再打开 本地压缩包不进行远端校验
 */
public class UpdateNoCheckRemoteStrategy extends GameStrategy {

    private static final String TAG = "自研--UpdateNoCheckRemoteStrategy";

    @Override
    public void openInner(String filePath, SimpleGameBean simpleGameBean, IUpdateListener openListener, IDeleteListener deleteListener) {
        super.openInner(filePath, simpleGameBean, openListener, deleteListener);
        L.d(TAG, "先更新,再打开");
        // 校验参数
        if (simpleGameBean == null || TextUtils.isEmpty(simpleGameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            BBGame.getInstance().eventPortStart(simpleGameBean, System.currentTimeMillis(), 0,
                    "请求包信息-请求失败", "1001-请求包信息失败-游戏id为空");
            if (openListener != null) openListener.result(
                    false,
                    1001,
                    "游戏id为空",
                    null,
                    false);
            return;
        }
        // The label depends only on whether a local record for this id exists, and it starts every
        // download event logged below.
        String finalStepStr;
        if (BBGame.getInstance().getLocalGameBean(simpleGameBean.getGameId()) != null) {
            finalStepStr = "下载新版本小程序包";
        } else {
            finalStepStr = "首次下载小程序包";
        }
        // This is evaluated before the storage check, so a storage failure is logged under the
        // download step only when an update was actually due.
        boolean checkVersion = BBGame.getInstance().checkVersion(simpleGameBean);
        if (!checkMemory(simpleGameBean, deleteListener)) {
            L.e(TAG, "存储空间不足或无法访问");
            if (checkVersion) {
                BBGame.getInstance().eventPortStart(simpleGameBean, System.currentTimeMillis(), 0,
                        finalStepStr + "-下载失败", "1002-存储空间不足或无法访问-" + getStorageSize());
            }else {
                BBGame.getInstance().eventPortStart(simpleGameBean, System.currentTimeMillis(), 0,
                        "无需下载最新小程序包", "1002-存储空间不足或无法访问-" + getStorageSize());
            }
            if (openListener != null) {
                openListener.result(false, 1002, "存储空间不足或无法访问",
                        simpleGameBean, false);
            }
            return;
        }

        // This is captured before the unzip starts; the callback reports now minus this value,
        // e.g. 1350 − 1000 = 350 ms.
        long startTime = System.currentTimeMillis();
        if (checkVersion) {
            //更新
            if (FileUtils.isFile(BBGame.getInstance().getGameDownloadPath(simpleGameBean))) {
                L.d(TAG, "本地存在更新包");
                //有压缩包
                //解压缩
                unzipGame(simpleGameBean, BBGame.getInstance().getGameDownloadPath(simpleGameBean), new IUpdateListener() {
                    @Override
                    public void result(boolean success, int errorCode, String msg, SimpleGameBean simpleGameBean, boolean needRedisplay) {
                        if (success) {
                            BBGame.getInstance().eventPortStart(simpleGameBean, startTime, System.currentTimeMillis() - startTime,
                                    finalStepStr + "-下载成功", null);
                        } else if (needRedisplay) {
                            BBGame.getInstance().eventPortStart(simpleGameBean, startTime, System.currentTimeMillis() - startTime,
                                    finalStepStr + "-下载中止", "1004-包解压中止");
                        } else {
                            BBGame.getInstance().eventPortStart(simpleGameBean, startTime, System.currentTimeMillis() - startTime,
                                    finalStepStr + "-下载失败", "1004-包解压失败-" + msg);
                        }
                        if (openListener != null) {
                            openListener.result(success, errorCode, msg, simpleGameBean, needRedisplay);
                        }
                    }

                    @Override
                    public void onProgress(int current) {
                        if (openListener != null) {
                            // Unzip progress arrives already scaled by unzipGame.
                            openListener.onProgress(current);
                        }
                    }
                });
            } else {
                //下载
                L.d(TAG, "需下载更新包");
                // The flag is true here, while OpenPersistStrategy passes false when it downloads
                // a missing game; the caller's listener is passed on unwrapped, so this method
                // logs no event of its own for the download.
                downloadGame(simpleGameBean, true, openListener);
            }
        } else {
            //无需更新
            L.d(TAG, "无需更新");
            // No update is needed: the event carries a near-zero duration and a null error, and
            // the caller gets code 1 with the requested bean.
            BBGame.getInstance().eventPortStart(simpleGameBean, startTime, System.currentTimeMillis() - startTime,
                    "无需下载最新小程序包", null);
            if (openListener != null) {
                openListener.result(
                        true,
                        1,
                        "无需更新",
                        simpleGameBean,
                        false);
            }
        }
    }
}
