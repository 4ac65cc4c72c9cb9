/*
 * Safe-area insets in pixels, set at construction. Left and right can be read and changed later,
 * while top and bottom are only set at construction.
 */
package com.ralbetec.android.game.adapter.device;

/**
 * 安全区域（去掉刘海、导航栏后的可用区域），单位像素
 */
public class SafeAreaBean {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public SafeAreaBean(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
