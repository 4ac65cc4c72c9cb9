/*
 * Builds count conditions for Once.todayBeenDone; moreThan(2) accepts 3 and rejects 2.
 */
package com.ralbetec.jalnoren.pc.core.once;

/**
 * 次数条件
 */
public class Amount {

    public static CountChecker moreThan(final int times) {
        return count -> count > times;
    }
}
