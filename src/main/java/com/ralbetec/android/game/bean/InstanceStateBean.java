/*
 * Bundles a game session's state: whether initialization finished, the current game, its unzip
 * path, its orientation, and success and offline flags. The class is Serializable, so writing it
 * with Java serialization also requires the referenced SimpleGameBean to be serializable.
 */
package com.ralbetec.android.game.bean;

import java.io.Serializable;

public class InstanceStateBean implements Serializable {

    /**
     * 是否初始化完成
     */
    private boolean isInited;

    /**
     * 当前游戏的GameBean
     */
    private SimpleGameBean gameBean;

    /**
     * 游戏的解压缩路径
     */
    private String destPath;

    /**
     * Held as an int here, while SimpleGameBean keeps its orientation as a String; nothing in this
     * class converts between the two.
     */
    private int orientation;

    private boolean isSuccess;

    private boolean isOffline;

    public boolean isInited() {
        return isInited;
    }

    public void setInited(boolean inited) {
        isInited = inited;
    }

    public SimpleGameBean getGameBean() {
        return gameBean;
    }

    public void setGameBean(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }
}
