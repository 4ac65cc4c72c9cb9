/*
 * Game container width and height in pixels, fixed at construction.
 */
package com.ralbetec.android.game.adapter.device;

/**
 * 游戏容器尺寸，单位像素
 */
public class ContainerBean {
    private int width;
    private int height;

    public ContainerBean(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
