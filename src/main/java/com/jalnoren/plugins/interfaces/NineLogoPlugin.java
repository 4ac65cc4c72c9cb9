package com.jalnoren.plugins.interfaces;

/**
 * Description： 9映标版权页
 */
public interface NineLogoPlugin {

    /**
     * 展示9映标版权页
     */
    void show();
}
