/*
 * Opens a game from local storage first and updates it afterwards. openInner checks the game id
 * and the storage, then looks for a stored copy. With no stored copy, it unzips an archive found
 * at the given or default download path, or else downloads one. With a stored copy, it either
 * unzips a waiting archive, or opens the old copy at once and runs an update whose result goes to
 * the global open-game listener. The caller hears every outcome through openListener.result: code
 * 1 when a game opens, 1001 or 1002 for the early failures.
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
 * desc   : 自研策略  先打开本地游戏,再更新
 */
public class OpenPersistStrategy extends GameStrategy {

    private static final String TAG = "自研--OpenPersistStrategy";

    @Override
    public void openInner(String filePath, SimpleGameBean simpleGameBean, IUpdateListener openListener, IDeleteListener deleteListener) {
        // The base call runs before any check here, so whatever setup GameStrategy does happens
        // even for a request that is rejected below.
        super.openInner(filePath, simpleGameBean, openListener, deleteListener);
        L.d(TAG, "先打开本地游戏,再更新");
        // A null bean or an empty id stops here with code 1001; the event is logged with duration
        // 0, and the listener gets a null bean because there is nothing to return.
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

        // checkMemory also receives deleteListener; when it returns false the request fails with
        // code 1002, and the storage size is appended to the logged reason.
        if (!checkMemory(simpleGameBean, deleteListener)) {
            L.e(TAG, "存储空间不足或无法访问");
            BBGame.getInstance().eventPortStart(simpleGameBean, System.currentTimeMillis(), 0,
                    "请求包信息-请求失败", "1002-存储空间不足或无法访问" + getStorageSize());
            if (openListener != null) {
                openListener.result(
                        false,
                        1002,
                        "存储空间不足或无法访问",
                        simpleGameBean,
                        false);
            }
            return;
        }
        L.e("计时:  ", "校验参数");

        // 本地是否有游戏
        SimpleGameBean localGameBean = hasPersistGame(simpleGameBean);
        if (localGameBean == null) {
            L.e("计时:  ", "本地无该游戏");
            // 本地无游戏
            String path = TextUtils.isEmpty(filePath) ? BBGame.getInstance().getGameDownloadPath(simpleGameBean) : filePath;
            if (FileUtils.isFile(path)) {
                L.e("计时:  ", "有压缩包");
                //有压缩包
                // 校验压缩包是否有效
                unzipGame(simpleGameBean, path, openListener);
            } else {
                L.e("计时:  ", "无压缩包");
                // 无压缩包
                // 直接下载
                downloadGame(simpleGameBean, false, openListener);
            }

        } else {
            L.e("计时:  ", "本地有该游戏");
            // 本地有游戏
            localGameBean.setParams(simpleGameBean.getParams());
            // 检测版本
            if (TextUtils.isEmpty(simpleGameBean.getVersion()) || BBGame.getInstance().checkVersion(simpleGameBean)) {
                // 压缩包
                // 校验压缩包是否有效
                String gamePath = TextUtils.isEmpty(filePath) ? BBGame.getInstance().getGameDownloadPath(simpleGameBean) : filePath;
                if (FileUtils.isFile(gamePath)) {
                    L.e("计时:  ", "有压缩包");
                    // 解压
                    unzipGame(simpleGameBean, gamePath, openListener);
                } else {
                    // 版本较旧
                    L.e("计时:  ", "无压缩包");
                    // 直接打开旧版本游戏
                    if (openListener != null) {
                        openListener.result(
                                true,
                                1,
                                "本地已有旧版本游戏",
                                localGameBean,
                                false);
                    }
                    // 异步更新
                    updateGame(false, simpleGameBean, new IUpdateListener() {
                        @Override
                        public void result(boolean success, int errorCode, String msg, SimpleGameBean simpleGameBean, boolean needRedisplay) {
                            if (BBGame.getInstance().getIOpenGameListener() != null) {
                                BBGame.getInstance().getIOpenGameListener().result(success, msg);
                            }
                        }

                        @Override
                        public void onProgress(int current) {

                        }
                    }, deleteListener);
                }
            } else {
                // 版本正常，直接打开本地游戏
                if (openListener != null) {
                    openListener.result(
                            true,
                            1,
                            "本地已有游戏",
                            simpleGameBean,
                            false);
                }
            }
        }
    }
}
