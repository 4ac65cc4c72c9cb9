/*
 * Decides whether rating may appear on the home button and in the startup window chain. Both paths
 * share checkCanShow, which needs the game-level switch off, the global rate switch on and
 * RateDialogManager's guide flag still true, and caches a negative result. The window chain adds a
 * persisted already-shown flag, a network check and a not-first-launch check. addWindowLinkProcess
 * registers a start process that uses this chain check, for game-world builds only.
 */
package com.jalnoren.plugin.rate.manager;

import android.app.Activity;
import android.os.Bundle;

import com.jalnoren.base.constants.StartProcessPriority;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LocalStorage;
import com.jalnoren.utils.NetworkUtils;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.BBAppHelper;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;
import com.ralbetec.jalnoren.baseservice.manager.StartProcessManager;
import com.ralbetec.jalnoren.baseservice.template.IStartProcess;

/**
 * 评分「是否展示」判断：
 * 首页按钮与弹窗链共用 {@link #checkCanShow()}，再按场景分别判定。
 */
public class RateShowGate {

    private static final String WINDOW_LINKS_ALREADY_SHOW_KEY = "IS_ALREADY_SHOW_RATE_IN_WINDOW_LINK";
    private static final String GAME_RATE_CONFIG_KEY = "matrix_Game_Rate";

    /**
     * Created lazily without synchronization.
     */
    private static RateShowGate instance;

    /**
     * null means not yet checked; once false it stays false for this instance, while true is
     * checked again on every call.
     */
    private Boolean canShowCache = null;

    public static RateShowGate getInstance() {
        if (instance == null) {
            instance = new RateShowGate();
        }
        return instance;
    }

    public void log(String msg) {
        LogUtil.e("Rate", msg);
    }

    /**
     * 仅游戏世界包：向启动弹窗链注册评分弹窗
     */
    public void addWindowLinkProcess() {
        if (!ApkUtil.isGameWorldApp()) {
            log("不存在WelcomeView，不添加弹窗链");
            return;
        }

        StartProcessManager.getInstance().addProcess(new IStartProcess() {

            @Override
            public int getPriority() {
                return StartProcessPriority.RATE;
            }

            @Override
            public String getTag() {
                return "Rate";
            }

            @Override
            public boolean startProcess(Activity activity, Bundle savedInstanceState) {
                if (RateShowGate.this.canShowInWindowLinks()) {
                    RateDialogManager.getInstance().showRateInWindowLinks("首页");
                    // Writes the same key that showRateInWindowLinks has just set, so both leave
                    // the already-shown flag true.
                    LocalStorage.put(WINDOW_LINKS_ALREADY_SHOW_KEY, true);
                    return true;
                }
                return false;
            }

            @Override
            public void stopProcess() {
            }
        });
    }


    /**
     * 根据配置开关与是否已评价超过3星判断能否展示；不可展示的结果会缓存。
     */
    public boolean checkCanShow() {
        if (canShowCache != null && !canShowCache) {
            log("canShowRateValue = false");
            return false;
        }

        // When the game-level switch is on, rating is blocked, which is the opposite sense of the
        // global switch below. The global switch defaults to false, so a missing global config
        // also blocks rating.
        if (ConfigManager.getInstance()
            .getConfig(GAME_RATE_CONFIG_KEY,
                "switch",
                false)) {
            log("游戏层开关是开启，不展示");
            canShowCache = false;
            return false;
        }

        boolean rateSwitch = ConfigManager.getInstance()
            .getConfig("matrix_Show_Rate_Dialog", "show", false);
        if (!rateSwitch) {
            log("全局配置获取到的值是false，不展示");
            canShowCache = false;
            return false;
        }
        if (!RateDialogManager.getInstance()
            .canShowRate()) {
            log("之前评价超过3星，可能已经触发过谷歌评价，不展示");
            canShowCache = false;
            return false;
        }
        // A true result is stored but not read on entry, so the config and the flag are read again
        // on the next call.
        canShowCache = true;
        return true;
    }

    /** 记录弹窗链是否已展示过评分 */
    public void setWindowLinkShown(boolean shown) {
        LocalStorage.put(WINDOW_LINKS_ALREADY_SHOW_KEY, shown);
    }

    /** 【场景】首页评分按钮：开关 + 是否点过超3星 + 联网，与「弹窗链是否已展示」无关 */
    public boolean canShowInWelcome() {
        if (!checkCanShow()) {
            log("按钮：开关逻辑 + 是否点击超过3星逻辑，不展示");
            return false;
        }
        // Network is checked outside checkCanShow, so an offline result is never cached.
        if (!NetworkUtils.isNetworkAvailable()) {
            log("按钮：无网络，不展示");
            return false;
        }
        return true;
    }

    /** 【场景】启动窗口链：开关 + 弹窗链是否已展示 + 联网 + 非首次启动 */
    public boolean canShowInWindowLinks() {
        if (!checkCanShow()) {
            log("弹窗链：开关逻辑 + 是否点击超过3星逻辑，不展示");
            return false;
        }
        if (LocalStorage.getBoolean(WINDOW_LINKS_ALREADY_SHOW_KEY, false)) {
            log("弹窗链：已经展示过，不展示");
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            log("弹窗链：无网络，不展示");
            return false;
        }
        // A count of 1 means the first launch of the current version; from the second launch on,
        // the chain may show rating.
        if (BBAppHelper.getAppStartInfo()
            .getCurVersionAppStartCount() == 1) {
            log("弹窗链：是第一次启动，不展示");
            return false;
        }
        log("弹窗链 展示");
        return true;
    }
}
