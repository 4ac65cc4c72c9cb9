/*
 * Untyped holders: the position can be any Object, and the nested VideoIntervalBean carries an int
 * interval; both setters return this for chaining.
 */
package com.ralbetec.android.game.adapter.video.bean;

public class VideoPositionBean {
    private Object position;


    public Object getPosition() {
        return position;
    }

    public VideoPositionBean setPosition(Object position) {
        this.position = position;
        return this;
    }

    public static class VideoIntervalBean{
        private int interval;

        public int getInterval() {
            return interval;
        }

        public VideoIntervalBean setInterval(int interval) {
            this.interval = interval;
            return this;
        }
    }
}
