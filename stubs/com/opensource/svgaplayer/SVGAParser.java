// Stand-in for the SVGA player (not served): parses nothing. An asset that exists completes with an
// empty entity; a missing one reports an error.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        boolean exists;
        try (InputStream ignored = context.getAssets().open(name)) {
            exists = true;
        } catch (IOException e) {
            exists = false;
        }
        if (callback == null) {
            return;
        }
        if (exists) {
            callback.onComplete(new SVGAVideoEntity());
        } else {
            callback.onError();
        }
    }
}
