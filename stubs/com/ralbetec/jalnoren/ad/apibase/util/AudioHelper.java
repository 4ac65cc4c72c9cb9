package com.ralbetec.jalnoren.ad.apibase.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the own creatives' sound, per placement.
 * The stand-in plays no sound; it keeps which placements are playing.
 */
public class AudioHelper {
    private static final AudioHelper DEFAULT = new AudioHelper();
    private final Set<String> playing = new HashSet<>();

    public static AudioHelper getDefault() {
        return DEFAULT;
    }

    public void start(String placementId) {
        playing.add(placementId);
    }

    public void pause(String placementId) {
        playing.remove(placementId);
    }
}
