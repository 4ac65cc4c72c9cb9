/*
 * A test on a count of times, as Once.todayBeenDone applies it.
 */
package com.ralbetec.jalnoren.pc.core.once;

/**
 * 判断次数是否满足条件
 */
public interface CountChecker {
    boolean check(int count);
}
