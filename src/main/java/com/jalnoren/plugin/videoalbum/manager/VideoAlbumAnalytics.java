/*
 * Records which videos were played in each album and reports them, along with a user age value and
 * an elapsed time, as analytics events through AnalysisManager. Callers share the single instance
 * from getInstance and feed it with addVideo. They then call reportAlbumPlay for one album or
 * reportAllAlbums for every album. Both reports pass through trackEvent and then reset the timer
 * that markStartTime also sets. Neither report removes albums from the map, so later reports
 * include them again.
 */
package com.jalnoren.plugin.videoalbum.manager;

import com.jalnoren.utils.AgeUtils;
import com.ralbetec.jalnoren.base.analytics.AnalyticsEvent;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoAlbumAnalytics {
    private static final String ageKey = "age";
    private static final String albumIdKey = "albumid";
    private static final String videoIdKey = "videoid";
    private static final String typeKey = "type";
    private static final String durationKey = "duration";

    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so that
     * other threads see a fully constructed instance.
     */
    private static volatile VideoAlbumAnalytics instance;

    /**
     * Start of the duration window in epoch milliseconds. It stays 0 until markStartTime or a
     * report sets it, and until then the reported duration is the whole current time.
     */
    private long lastEventTime = 0;
    private long sessionStartTime = 0;

    // album id -> ids of the videos played in it
    private final Map<String, List<String>> albumVideoMap = new HashMap<>();

    public static VideoAlbumAnalytics getInstance() {
        if (instance == null) {
            synchronized (VideoAlbumAnalytics.class) {
                if (instance == null) {
                    instance = new VideoAlbumAnalytics();
                }
            }
        }
        return instance;
    }

    public static void trackEvent(String event, String label, Map<String, String> attrs) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent(event);
        analyticsEvent.setLabel(label);
        analyticsEvent.setAttributes(attrs);
        AnalysisManager.recordEvent(analyticsEvent);
    }


    public void markStartTime() {
        lastEventTime = System.currentTimeMillis();
    }

    public void addVideo(String albumid, String videoid) {
        List<String> list;
        try {
            list = albumVideoMap.get(albumid);
            if (list == null) {
                list = new ArrayList<>();
            }
            // De-duplication is per album only, so a video added under two albums is listed under
            // both.
            if (!list.contains(videoid)) {
                list.add(videoid);
            }
            // Storing the list is needed when it was just created; for an existing list it puts
            // back the same reference.
            albumVideoMap.put(albumid, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportAlbumPlay(String albumId) {
        Map<String, String> videoPlays = new HashMap<>(4);
        videoPlays.put(ageKey, AgeUtils.getBirthdayInput());
        videoPlays.put(albumIdKey, albumId);
        videoPlays.put(videoIdKey, JsonUtil.toJson(albumVideoMap.get(albumId)));
        videoPlays.put(typeKey, "专辑");
        // Milliseconds since the last mark. For example, a mark at 1000 and a report at 4500 give
        // "3500".
        videoPlays.put(durationKey, String.valueOf(System.currentTimeMillis() - lastEventTime));
        trackEvent("内容进入",
                "MV播放页面",
                videoPlays);
        markStartTime();
    }

    public void reportAllAlbums() {
        List<String> albumIds = new ArrayList<>();
        List<String> lastVideoIds = new ArrayList<>();

        final Set<String> keySet = albumVideoMap.keySet();
        for (String albumid : keySet) {
            albumIds.add(albumid);
            // Video ids are appended without de-duplication across albums. For example, A=[v1,v2]
            // and B=[v3] give [v1,v2,v3]. Album order follows HashMap iteration, so it is not
            // fixed.
            lastVideoIds.addAll(albumVideoMap.get(albumid));
        }
        Map<String, String> videoPlays = new HashMap<>(4);
        videoPlays.put(ageKey, AgeUtils.getBirthdayInput());
        videoPlays.put(albumIdKey, JsonUtil.toJson(albumIds));
        videoPlays.put(videoIdKey, JsonUtil.toJson(lastVideoIds));
        videoPlays.put(typeKey, "专辑");
        videoPlays.put(durationKey, String.valueOf(System.currentTimeMillis() - lastEventTime));
        trackEvent("内容进入",
                "MV播放页面",
                videoPlays);
        markStartTime();
    }
}
