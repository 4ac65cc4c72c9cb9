package com.ralbetec.jalnoren.ad.apibase.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the own creatives' video, per placement.
 * The stand-in plays no video; it keeps which placements are playing.
 */
public class VideoHelper {
    private static final VideoHelper DEFAULT = new VideoHelper();
    private final Set<String> playing = new HashSet<>();

    public static VideoHelper getDefault() {
        return DEFAULT;
    }

    public void start(String placementId) {
        playing.add(placementId);
    }

    public void pause(String placementId) {
        playing.remove(placementId);
    }
}
