package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

import java.util.Arrays;

/**
 * Analytics events, per channel (aiolos, sharjah, umeng). The analytics SDKs are hosts that are not
 * part of the app: each channel writes its events to the log.
 */
public class AnalysisManager {

    private static final Channel AIOLOS = new Channel("aiolos");
    private static final Channel SHARJAH = new Channel("sharjah");
    private static final Channel UMENG = new Channel("umeng");

    /** Records an event with up to three labels on the default channel. */
    public static void recordEvent(String eventId, String... labels) {
        AIOLOS.recordEvent(eventId, labels);
    }

    /** Records a structured event on the default channel. */
    public static void recordEvent(com.ralbetec.jalnoren.base.analytics.AnalyticsEvent event) {
        AIOLOS.recordEvent(event);
    }

    public static Channel aiolos() {
        return AIOLOS;
    }

    public static Channel sharjah() {
        return SHARJAH;
    }

    public static Channel umeng() {
        return UMENG;
    }

    public static class Channel {
        private final String name;

        Channel(String name) {
            this.name = name;
        }

        public void recordEvent(String eventId, String... labels) {
            record("event", eventId + (labels.length > 0 ? " " + Arrays.toString(labels) : ""));
        }

        public void recordEvent(com.ralbetec.jalnoren.base.analytics.AnalyticsEvent event) {
            record("event", String.valueOf(event));
        }

        public void viewActivating(String viewName) {
            record("view", viewName);
        }

        public void startEvent(String eventId) {
            record("start", eventId);
        }

        public void endEvent(String eventId) {
            record("end", eventId);
        }

        private void record(String kind, String what) {
            Log.i("Analysis-" + name, kind + ": " + what);
        }
    }
}
