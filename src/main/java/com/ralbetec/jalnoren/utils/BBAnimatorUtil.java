/*
 * A touch listener that gives buttons press feedback: a click sound and a shrink on press, and a
 * return to full size on release or cancel.
 */
package com.ralbetec.jalnoren.utils;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * 按钮按下动效
 */
public class BBAnimatorUtil {

    /**
     * 按下时缩小到 0.9 并播放点击音效，抬起或取消时恢复；不消费触摸事件，点击照常触发
     */
    public static class OnScaleAndSoundTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getActionMasked strips the pointer index, so a second finger going down or up lands
            // in the default branch and changes nothing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
