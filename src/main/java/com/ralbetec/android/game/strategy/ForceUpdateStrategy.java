/*
 * Forces a fresh load of a game package whatever is already stored locally. After the base step
 * clears the log, it rejects a missing game id with code 1001 and too little storage with code
 * 1002. It then either unzips a local package or downloads with overwrite.
 */
package com.ralbetec.android.game.strategy;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;


/**
 * 描述:强制下载策略
 */
public class ForceUpdateStrategy extends GameStrategy {

    private static final String TAG = "自研--ForceUpdateStrategy";

    @Override
    public void openInner(String localPath, SimpleGameBean gameBean, IUpdateListener callback
            , IDeleteListener listener) {
        // The base implementation clears the game log, so this runs before any event of this
        // attempt is reported.
        super.openInner(localPath, gameBean, callback, listener);

        // 如果是设置强制更新，那么不论本地是否是最新包，都重新下载
        // 不校验本地是否最新
        L.d(TAG, "不论本地是否最新,都重新下载(游戏预览工具使用)");

        // 检测包基础信息
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0,
                    "请求包信息-请求失败", "1001-请求包信息失败-游戏id为空");
            if (callback != null) {
                callback.result(false, 1001, "游戏id为空", null, false);
            }
            return;
        }

        // 检测存储
        if (!checkMemory(gameBean, listener)) {
            L.e(TAG, "存储空间不足或无法访问");
            BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0,
                    "请求包信息-请求失败", "1002-存储空间不足或无法访问" + "-" + getStorageSize());
            if (callback != null) {
                callback.result(false, 1002, "存储空间不足或无法访问", gameBean, false);
            }
            return;
        }

        L.e("计时:  ", "强制更新");

        // A local package is used only when the bean has no URL and a local path is given. A bean
        // with no URL and no path still goes to downloadGame, which then asks the server for
        // package info.
        if (TextUtils.isEmpty(gameBean.getUrl()) && !TextUtils.isEmpty(localPath)) {//本地包加载
            unzipGame(gameBean, localPath, callback);
        } else {//网络加载
            downloadGame(gameBean, true,callback);
        }

    }

}
