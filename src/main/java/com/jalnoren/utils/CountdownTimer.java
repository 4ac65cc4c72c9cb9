/*
 * Reuses CountTimer's ticking and changes only what is reported: the time left instead of the time
 * passed.
 */
package com.jalnoren.utils;

/**
 * 倒计时器：从 total 毫秒倒数到 0，每隔 interval 毫秒报告剩余时间
 */
public class CountdownTimer extends CountTimer {

    public interface OnCountListener extends CountTimer.OnCountListener {
    }

    private final long total;

    private CountdownTimer(long total) {
        super(total);
        this.total = total;
    }

    public static CountdownTimer create(long total) {
        return new CountdownTimer(total);
    }

    @Override
    protected void report(long time) {
        // For example, total 10000 after 3000 ms reports 7000, and the value never drops below 0.
        super.report(Math.max(0, total - time));
    }
}
