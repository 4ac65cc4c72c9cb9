// Stand-in for the Cocos2d-x engine's render view (org.cocos2dx.lib, not served by any registry):
// the engine is a host that is not rebuilt. A plain SurfaceView with the engine's pause and resume;
// it renders no scenes.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
