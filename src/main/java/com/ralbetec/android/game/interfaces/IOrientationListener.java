/*
 * Deprecated hook that receives an orientation value.
 */
package com.ralbetec.android.game.interfaces;

/***横竖屏回调*/
@Deprecated
public interface IOrientationListener {
    void orientation(int orientation);
}
