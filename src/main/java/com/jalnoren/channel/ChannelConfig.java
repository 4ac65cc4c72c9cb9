package com.jalnoren.channel;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * The kind of distribution channel this build is for (build setting CHANNEL_TYPE: public, extends,
 * return or final; empty for an ordinary store channel).
 */
public class ChannelConfig {

    private static boolean isType(String type) {
        return type.equalsIgnoreCase(AppContextHolder.getStringConfig("CHANNEL_TYPE"));
    }

    public static boolean isPublicChannel() {
        return isType("public");
    }

    public static boolean isExtendsChannel() {
        return isType("extends");
    }

    public static boolean isReturnChannel() {
        return isType("return");
    }

    public static boolean isFinalChannel() {
        return isType("final");
    }
}
