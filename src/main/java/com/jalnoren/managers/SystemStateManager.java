/*
 * Writes the current network description to the shared app state under the key network each time
 * refresh is called.
 */
package com.jalnoren.managers;

import com.ralbetec.jalnoren.utils.NetUtil;

/**
 * 回到前台时把网络状态记进应用状态（随崩溃信息上报）
 */
public class SystemStateManager {

    private static final SystemStateManager INSTANCE = new SystemStateManager();

    public static SystemStateManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        AppStateManager.INSTANCE.put("network", NetUtil.getNetString());
    }
}
