package com.jalnoren.plugins.interfaces;

/**
 * Description： 打开游戏
 */
public interface CocosGameModule {

    /**
     * 打开游戏
     *
     * @param packName 包名
     */
    void openGame(String packName);
}
