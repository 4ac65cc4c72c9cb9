// Stand-in for the SVGA player (not served): a decoded animation. The stand-in parses nothing, so
// an entity holds no frames and draws nothing.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private boolean antiAlias;

    public boolean getAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }
}
