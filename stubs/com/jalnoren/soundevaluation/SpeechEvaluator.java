// Stand-in for the speech-scoring SDK behind the sound evaluation facade (a host: scoring runs in
// the vendor's engine and servers). It records every call it gets, in order, as "method|arg...";
// its offline resource counts as present once a download was asked for.
package com.jalnoren.soundevaluation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeechEvaluator {

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static boolean offlineResource;

    /** Every call received so far. */
    public static List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    private static void record(String method, String... args) {
        StringBuilder sb = new StringBuilder(method);
        for (String arg : args) {
            sb.append('|').append(arg);
        }
        calls.add(sb.toString());
    }

    public static void init(String config) { record("init", config); }
    public static void start(String request, String audioPath) { record("start", request, audioPath); }
    public static void stop() { record("stop"); }
    public static void cancel() { record("cancel"); }
    public static void release() { record("release"); }

    public static void downloadOfflineResource(String appId, String clientInfo) {
        record("downloadOfflineResource", appId, clientInfo);
        offlineResource = true;
    }

    public static boolean isOfflineResourceReady() {
        return offlineResource;
    }
}
