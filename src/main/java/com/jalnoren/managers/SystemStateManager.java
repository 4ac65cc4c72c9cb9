package com.jalnoren.managers;

import com.jalnoren.utils.FileUtils2;
import com.ralbetec.jalnoren.utils.NetUtil;

/**
 * 回到前台时把网络与可用存储记进应用状态（随崩溃信息上报）
 */
public class SystemStateManager {

    private static final SystemStateManager INSTANCE = new SystemStateManager();

    public static SystemStateManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        AppStateManager.INSTANCE.put("network", NetUtil.getNetString());
        AppStateManager.INSTANCE.put("availableStorage", String.valueOf(FileUtils2.getSDAvailableSize(0)));
    }
}
