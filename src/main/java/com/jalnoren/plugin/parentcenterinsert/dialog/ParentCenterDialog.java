/*
 * A plain Dialog whose only content is one RelativeLayout, handed out by getAdContainer. Callers
 * put their views into it and show or dismiss the dialog themselves; the window is set up once, in
 * the constructor.
 */
package com.jalnoren.plugin.parentcenterinsert.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * 家长中心插屏弹窗：全屏半透明，广告放入居中的容器
 */
public class ParentCenterDialog extends Dialog {

    private final RelativeLayout adContainer;

    public ParentCenterDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        adContainer = new RelativeLayout(activity);
        setContentView(adContainer);
        Window window = getWindow();
        if (window != null) {
            // A transparent background drops the default dialog frame, and the window is then
            // sized to fill the screen instead of wrapping the container.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 广告容器
     */
    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
