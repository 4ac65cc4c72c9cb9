// Stand-in for the parent-verification SDK (host, not served): per-channel lock state. Three wrong
// answers in a row lock the channel's dialog for a minute.
package com.ralbetec.jalnoren.verify.base.util;

import java.util.HashMap;
import java.util.Map;

public class VerifyConfig {

    static final int MAX_WRONG_ANSWERS = 3;
    static final long LOCK_MILLIS = 60_000L;

    private static final Map<String, VerifyConfig> CONFIGS = new HashMap<>();
    private static String lastChannel = "google";

    private int wrongAnswers;
    private long lockedUntil;

    public static synchronized VerifyConfig get(String channel) {
        lastChannel = channel;
        VerifyConfig config = CONFIGS.get(channel);
        if (config == null) {
            config = new VerifyConfig();
            CONFIGS.put(channel, config);
        }
        return config;
    }

    /** The channel used last. */
    public static synchronized VerifyConfig get() {
        return get(lastChannel);
    }

    public synchronized boolean isLock() {
        return System.currentTimeMillis() < lockedUntil;
    }

    public synchronized void onAnswer(boolean right) {
        if (right) {
            wrongAnswers = 0;
        } else if (++wrongAnswers >= MAX_WRONG_ANSWERS) {
            wrongAnswers = 0;
            lockedUntil = System.currentTimeMillis() + LOCK_MILLIS;
        }
    }
}
