/*
 * Loading view that inflates the world_game_loading layout and swallows all touches. Unless
 * ThreadUtil reports low performance, it plays an SVGA asset. It also cycles a one-to-three dot
 * label every 200 ms while visible. The animating flag keeps at most one delayed step pending:
 * attach and visibility changes try to restart the cycle, and detach removes pending callbacks and
 * clears the flag.
 */
package com.jalnoren.plugin.cocos2dxpack;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.widgets.bbsvga.BBSVGAImageView;

/**
 * @描述: 世界模式-加载界面
 */
public class WorldGameLoadingView extends LinearLayout {

    private static final String LOADING_SVGA = "city_main/loading.svga";

    private TextView pointText;
    private BBSVGAImageView loadingImage;
    private Handler handler = new Handler();
    boolean animating = false;
    int dotCount = 0;

    public WorldGameLoadingView(Context context) {
        this(context, null);
    }

    public WorldGameLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.world_game_loading, this);
        pointText = findViewById(R.id.loading_text_point);
        loadingImage = findViewById(R.id.loading_imageView);
        loadingImage.setAutoClear(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截触摸时间
                return true;
            }
        });
    }

    private void animateDots() {
        // Stops the loop once the view is hidden, and blocks a second chain from starting while a
        // step is already pending.
        if (getVisibility() != VISIBLE || animating) {
            return;
        }
        // Worked example: dotCount 0, 1, 2 yields ".", "..", "..."; after the increment reaches 3
        // the modulo wraps it back to one dot.
        dotCount %= 3;
        String dotStr = "";
        for (int i = 0; i <= dotCount; i++) {
            dotStr += ".";
        }
        pointText.setText(dotStr);
        dotCount++;
        animating = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                animateDots();
            }
        }, 200);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ThreadUtil.isLowPerformance()) {
            loadingImage.loadAsset(LOADING_SVGA);
        }
        animateDots();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping pending callbacks stops the loop; animating must be reset here because the step
        // that would have cleared it never runs, and the next attach could not restart otherwise.
        handler.removeCallbacksAndMessages(null);
        animating = false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            animateDots();
        }
    }
}
