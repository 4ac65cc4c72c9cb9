/*
 * Plays SVGA animations loaded by asset name. loadAsset decodes through SVGAParser, and on success
 * it sets the decoded item and starts it, while a decode error only stops playback. The autoClear
 * flag is on by default and makes a detach from the window stop playback and drop the item. Set it
 * to false to keep the item across detach and re-attach.
 */
package com.jalnoren.widgets.bbsvga;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * SVGA view that loads its animation from the app's assets and plays it once decoded. With
 * auto-clear on, the animation is dropped when the view leaves the window.
 */
public class BBSVGAImageView extends SVGAImageView {

    private boolean autoClear = true;

    public BBSVGAImageView(Context context) {
        super(context);
    }

    public BBSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
    }

    public void loadAsset(String assetName) {
        // A new parser is made on each call, and the item is set and played only inside
        // onComplete.
        new SVGAParser(getContext()).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                setVideoItem(videoItem);
                startAnimation();
            }

            @Override
            public void onError() {
                // On a failed decode, the current item, if any, is stopped but kept.
                stopAnimation();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoClear) {
            // The item is released here, so a view attached again shows nothing until loadAsset is
            // called again.
            stopAnimation();
            setVideoItem(null);
        }
    }
}
