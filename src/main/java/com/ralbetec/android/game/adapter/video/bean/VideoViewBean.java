/*
 * Player position in the game view, given as four double coordinates plus an above-game flag, read
 * through getters and copied with clone.
 */
package com.ralbetec.android.game.adapter.video.bean;

/**
 * 视频播放器在游戏视图中的位置（left/top/right/bottom 为坐标），aboveGame 表示播放器盖在游戏上方
 */
public class VideoViewBean implements Cloneable {
    private double left;
    private double top;
    private double right;
    private double bottom;
    private boolean aboveGame;

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public boolean isAboveGame() {
        return aboveGame;
    }

    @Override
    public Object clone() {
        // A field-by-field copy is enough here, because every field is a primitive and the copy is
        // therefore independent. The catch cannot run, because the class implements Cloneable.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
