/*
 * Holds the scale and horizontal offset worked out for a start image, together with the image URL
 * and orientation they belong to. build creates an entry, and the static equals check tells
 * whether an existing entry still matches a given URL and orientation.
 */
package com.ralbetec.android.game.manager.cache;

public class StartImageCache {

    private float scale;  // 比例

    private float dx;

    private String startImageUrl;

    private int orientation;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public static StartImageCache build(float scale, float dx, String startImageUrl, int orientation){
        StartImageCache startImageCache = new StartImageCache();
        startImageCache.setScale(scale);
        startImageCache.setDx(dx);
        startImageCache.startImageUrl = startImageUrl;
        startImageCache.orientation = orientation;
        return startImageCache;
    }

    /**
     * Returns false for a null entry; otherwise true only when the stored URL equals the given one
     * and the orientations match.
     */
    public static boolean equals(StartImageCache startImageCache, String startImageUrl, int orientation){
        if (startImageCache == null){
            return false;
        }
        if (!startImageCache.startImageUrl.equals(startImageUrl)){
            return false;
        }
        return startImageCache.orientation == orientation;
    }



}
