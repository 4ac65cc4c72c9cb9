package com.jalnoren.managers;

import com.jalnoren.utils.FileUtils2;
import com.ralbetec.jalnoren.utils.NetUtil;

/**
 * 回到前台时刷新的系统状态：网络与可用存储
 */
public class SystemStateManager {

    private static final SystemStateManager INSTANCE = new SystemStateManager();

    private String network = "none";
    private long availableStorage;

    public static SystemStateManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        network = NetUtil.getNetString();
        availableStorage = FileUtils2.getSDAvailableSize(0);
    }

    public String getNetwork() {
        return network;
    }

    public long getAvailableStorage() {
        return availableStorage;
    }
}
