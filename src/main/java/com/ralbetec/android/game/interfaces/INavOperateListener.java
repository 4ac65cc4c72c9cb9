/*
 * A single hook that asks the navigation host to exit.
 */
package com.ralbetec.android.game.interfaces;

public interface INavOperateListener {
    void exit();
}
