// Stand-in for the parent-verification SDK (host, not served): hands out the dialog builder of a
// channel, with the channel's analytics listener, which the SDK finds by class name
// (com.ralbetec.jalnoren.verify.core.<channel>.imp.<Channel>AnalyticListener, getInstance()).
package com.ralbetec.jalnoren.verify.base;

import com.ralbetec.jalnoren.verify.base.listener.AnalyticListener;

public class VerifyManager {

    public static IVerifyForm.Builder verify(String channel) {
        return new IVerifyForm.Builder(channel, analyticListener(channel));
    }

    static AnalyticListener analyticListener(String channel) {
        if (channel == null || channel.isEmpty()) {
            return null;
        }
        String name = "com.ralbetec.jalnoren.verify.core." + channel + ".imp."
                + Character.toUpperCase(channel.charAt(0)) + channel.substring(1) + "AnalyticListener";
        try {
            Object listener = Class.forName(name).getMethod("getInstance").invoke(null);
            return listener instanceof AnalyticListener ? (AnalyticListener) listener : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
