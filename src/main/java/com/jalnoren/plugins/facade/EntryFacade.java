/*
 * Opens the VIP entry through the plugin registered under ModuleNames.memberCenter, passing it a
 * label and keeping the caller's source in a static field. All three start methods go through
 * startWithSource, and isPluginAvailable reports whether the plugin lookup succeeds.
 */
package com.jalnoren.plugins.facade;

import android.app.Activity;

import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugins.interfaces.EntryPlugin;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

/**
 * Description： 开通VIP能力
 */
public class EntryFacade extends PluginFacade {

    /**
     * Every start call overwrites this, and start and startWithLabel reset it to empty, even when
     * the plugin is missing.
     */
    public static String source = "";

    /**
     * 开放如下入口
     */
    public @interface EntryKeys {
        String ENTRY_PARENT_CENTER = "家长中心内入口";
        String ENTRY_VIP_HOME = "首页VIP入口";
        String ENTRY_BANNER = "banner广告入口";
        String ENTRY_UNUSED_1 = "";
        String ENTRY_UNUSED_2 = "";
    }

    /**
     * 判断功能是否可用
     *
     * @return True表示可用、False表示不可用
     */
    public static boolean isPluginAvailable() {
        Object plugin = getPlugin(ModuleNames.memberCenter);
        return plugin != null;
    }

    /**
     * 跳转VIP页面
     */
    public static void startWithLabel(Activity activity, String label) {
        // The label is passed to the plugin, and the source stays empty.
        startWithSource(activity, label, "");
    }

    /**
     * 跳转VIP页面
     */
    public static void start(Activity activity) {
        startWithSource(activity, "", "");
    }

    /**
     * 跳转VIP页面
     */
    public static void startWithSource(Activity activity, String label, String source) {
        // The event is recorded on every call before the plugin check, so it is logged even when
        // no plugin opens.
        AiolosAnalysisManager.getInstance().recordEvent("BAF2962CF_6F96_2577_61A0_BEC986266FB0");
        EntryFacade.source = source;
        EntryPlugin plugin = getPlugin(ModuleNames.memberCenter);
        if (plugin == null) {
            return;
        }
        plugin.startEntry(activity, label);
    }
}
