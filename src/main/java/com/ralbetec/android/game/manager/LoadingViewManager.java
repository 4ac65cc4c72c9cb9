/*
 * Shows a game loading screen inflated into a caller-supplied container: a background image, a
 * slogan and a progress bar whose indicator is shifted right by the percentage. The layout is
 * chosen by game type and by pad versus phone. Each inflation starts a five-second timer that
 * advances the bar 1 to 5 until a real progress value of at least 5 arrives and disposes it. The
 * constructor inflates the common layout hidden, and setGameBean re-inflates for the game's type
 * and shows it. The background's scale and offset are cached per image url and requested
 * orientation, then reused when both match.
 */
package com.ralbetec.android.game.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.manager.cache.StartImageCache;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Describe:加载viewManager
 */
public class LoadingViewManager {
    private Context mContext;
    private ViewGroup mLoadingContainer;
    private View mLoadingRootView;
    private ImageView mLoadingBg;
    private TextView mLoadingSloganTextView;
    private TextView mProgressTv;
    private ImageView mLoadingProgressImageView;
    private LinearLayout mLoadingProgressLayout;
    private SimpleGameBean gameBean;
    private StartImageCache startImageCache;

    public LoadingViewManager(Context context, ViewGroup loadingContainer) {
        mContext = context;
        mLoadingContainer = loadingContainer;
        // The timer started by initView is still running here, but its first tick comes after one
        // second and sees the container GONE, so it stops unless showLoadingView runs first.
        initView(loadingContainer);
        mLoadingContainer.setVisibility(View.GONE);
    }


    /**
     * Removing the old children keeps exactly one inflated layout in the container when initView
     * runs again from setGameBean.
     */
    private void resetView(ViewGroup loadingContainer) {
        if (loadingContainer.getChildCount() != 0) {
            loadingContainer.removeAllViews();
        }
        mLoadingRootView = null;
        mLoadingBg = null;
        mLoadingSloganTextView = null;
        mLoadingProgressImageView = null;
        mLoadingProgressLayout = null;
        mProgressTv = null;
    }

    private void initView(ViewGroup loadingContainer) {
        resetView(loadingContainer);
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the container's whole subtree.
        mLoadingRootView = LayoutInflater.from(mContext).inflate(getLoadingViewLayout(), loadingContainer, true);
        mLoadingBg = mLoadingRootView.findViewById(R.id.loading_bg);
        mLoadingSloganTextView = mLoadingRootView.findViewById(R.id.loading_slogan_textview);
        mLoadingProgressImageView = mLoadingRootView.findViewById(R.id.loading_progress_imageview);
        mLoadingProgressLayout = mLoadingRootView.findViewById(R.id.loading_progress_layout);
        mProgressTv = mLoadingRootView.findViewById(R.id.loading_progress_tv);
        startFakeProgressAtFont();
    }

    private final int TYPE_LOADING_VIEW_COMMON = 0;
    private final int TYPE_LOADING_VIEW_ENLIGHTENMENT = 1;
    /**
     * Defaults to 0 (common) until setGameBean picks a type, so the constructor always inflates
     * the common layout.
     */
    private int mLoadingViewType;

    private int getLoadingViewLayout() {
        if (mLoadingViewType == TYPE_LOADING_VIEW_ENLIGHTENMENT) {
            if (PhoneOrPadCheckUtils.isPad()) {
                return R.layout.layout_gameinfo_enlightenment_hd;
            }
            return R.layout.layout_gameinfo_enlightenment_m;
        }
        if (PhoneOrPadCheckUtils.isPad()) {
            return R.layout.layout_gameinfo_hd;
        }
        return R.layout.layout_gameinfo_m;

    }

    /**
     * 设置bg图标
     *
     * @param options
     */
    public void setLoadingBg(UiOptions options) {
        // A resource id of 0 is treated as "no background" and leaves the current image untouched.
        if (options == null || options.getLoadingResourceId() == 0) {
            return;
        }
        if (mLoadingBg != null) {
            mLoadingBg.setImageResource(options.getLoadingResourceId());
        }

    }

    public void setLoadingBg(SimpleGameBean gameBean) {
        if (mLoadingBg == null) {
            return;
        }
        if (gameBean != null) {
            // The matrix is computed only once the drawable has loaded, so it uses the drawable's
            // real intrinsic size.
            Glide.with(mLoadingBg.getContext())
                    .load(gameBean.getStartUpImg())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            setLoadingBgMatrix(resource, gameBean.getStartUpImg());
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * Fills the view without distortion. Example: a 1000x500 image in an 800x800 view gives
     * 1000*800 > 800*500, so scale = 800/500 = 1.6 and dx = (800 - 1600) / 2 = -400, which centres
     * the image and crops 400 px on each side. A 500x1000 image gives scale 1.6 and dx 0, so it
     * stays top-aligned and the bottom is cropped.
     */
    private void setLoadingBgMatrix(Drawable drawable, String url) {
        if (mLoadingBg == null) {
            return;
        }
        float dx, scale;
        int imgWidthPx = drawable.getIntrinsicWidth() ;
        int imgHeightPx = drawable.getIntrinsicHeight() ;
        int rootViewHeight = mLoadingBg.getHeight() - mLoadingBg.getPaddingTop() - mLoadingBg.getPaddingBottom();// 除去Padding后的实际view大小；
        int rootViewWidth = mLoadingBg.getWidth() - mLoadingBg.getPaddingStart() - mLoadingBg.getPaddingEnd() ; //  除去Padding后的实际view大小；
        if(imgWidthPx*rootViewHeight>rootViewWidth*imgHeightPx){// 图片实际宽高比 大于 view实际宽高比 则 采用fit ：高度一致；放大图片；左右填充
            scale = (float) rootViewHeight/imgHeightPx;
            dx = (rootViewWidth-imgWidthPx * scale)*0.5f;
        }else{// 图片实际宽高比 小于等于 view实际宽高比 则 采用fit ：宽度一致；放大图片；上下填充
            scale = (float) rootViewWidth / imgWidthPx;
            dx = 0f;
        }

        // mContext must be an Activity here, because the cast throws otherwise. Cached values
        // replace the computed ones only when both the url and the requested orientation match.
        if (startImageCache != null && StartImageCache.equals(startImageCache, url, ((Activity) mContext).getRequestedOrientation())) {
            scale = startImageCache.getScale();
            dx    = startImageCache.getDx();
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale,scale);
        // Only a horizontal shift is applied, rounded to a whole pixel. Vertical overflow is
        // cropped from the bottom.
        matrix.postTranslate(Math.round(dx),0);
        mLoadingBg.setImageMatrix(matrix);
        mLoadingBg.setImageDrawable(drawable);

        // Rebuilt on every call with the values that were actually applied.
        startImageCache = StartImageCache.build(scale, dx, url, ((Activity) mContext).getRequestedOrientation());
    }

    /**
     * 设置slogan
     *
     * @param slogan
     */
    public void setSlogan(String slogan) {
        if (mLoadingSloganTextView != null) {
            mLoadingSloganTextView.setText(slogan);
        }
    }

    public void hideLoadingView() {
        if (mLoadingContainer != null) {
            mLoadingContainer.setVisibility(View.GONE);
        }
    }

    public void showLoadingView() {
        if (mLoadingContainer != null) {
            mLoadingContainer.setVisibility(View.VISIBLE);
        }
    }

    public void updateProgress(int p) {
        updateProgress(p, false);
    }

    /**
     * Serves as the real-progress cut-off and as the timer's last tick, so the fake run (1 to 5)
     * and real updates hand over at 5.
     */
    private final int FAKE_PROGRESS_START_SECONDS = 5;

    private void updateProgress(int p, boolean formFake) {
        // Real values below 5 are dropped, so they never pull the bar back behind the timer's
        // ticks.
        if (!formFake && p < FAKE_PROGRESS_START_SECONDS) {
            return;
        }
        // A real update disposes the startup timer; timer ticks leave it running.
        if (!formFake) {
            stopFakeProgressAtFont();
        }

        // Capped at 95. Example: p = 100 in a 600 px layout shows 95 and gives leftMargin
        // 600*95/100 = 570.
        int progress = p >= 95 ? 95 : p;
        if (mProgressTv != null) {
            mProgressTv.setText(mContext.getString(R.string.service_progress_loading_tip, progress));
        }
        int containerWidth = mLoadingProgressLayout.getWidth();
        int leftMargin = containerWidth * progress / 100;
        // A fresh MATCH_PARENT params object replaces the indicator's params on each update. Only
        // the left margin changes.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.leftMargin = leftMargin;
        mLoadingProgressLayout.updateViewLayout(mLoadingProgressImageView, layoutParams);
        // The tag records the shown progress, which startFakeProgressAtFont reads to skip the
        // timer once progress is past 5.
        mLoadingProgressLayout.setTag(progress);
    }

    public void hideLoadingBg() {
        if (mLoadingBg != null) {
            mLoadingBg.setVisibility(View.GONE);
        }
    }

    public void showLoadingBg() {
        if (mLoadingBg != null) {
            mLoadingBg.setVisibility(View.VISIBLE);
        }
    }

    public SimpleGameBean getGameBean() {
        return gameBean;
    }

    /**
     * gameBean must be non-null. Re-inflating replaces every view and restarts the fake timer, so
     * setLoadingBg and setSlogan must be called after this to affect the visible screen.
     */
    public void setGameBean(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
        if (gameBean.isEnlightenment()) {
            mLoadingViewType = TYPE_LOADING_VIEW_ENLIGHTENMENT;
        } else {
            mLoadingViewType = TYPE_LOADING_VIEW_COMMON;
        }
        initView(mLoadingContainer);
        mLoadingContainer.setVisibility(View.VISIBLE);
    }

    private Disposable mFakeStartProgressDisposable;

    private void startFakeProgressAtFont() {
        try {
            stopFakeProgressAtFont();
            if (mLoadingProgressLayout == null) {
                return;
            }
            if (mLoadingProgressLayout.getTag() != null && (int) mLoadingProgressLayout.getTag() > FAKE_PROGRESS_START_SECONDS) {
                return;
            }
            // Emits 1, 2, 3, 4, 5, one per second starting after a one-second delay, and is
            // observed on the main thread so view updates happen there.
            mFakeStartProgressDisposable = Observable.intervalRange(1, 5, 1, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Hiding the container ends the fake run for good. Showing it again
                            // does not restart the timer.
                            if (mLoadingContainer != null && mLoadingContainer.getVisibility() == View.VISIBLE) {
                                updateProgress((int) (long) aLong, true);
                            } else {
                                stopFakeProgressAtFont();
                            }
                        }
                    });
        } catch (Exception e) {
            // Setup errors are only printed, so the screen still works without fake progress.
            e.printStackTrace();
        }

    }

    /**
     * Safe to call repeatedly, because the field is nulled after dispose.
     */
    private void stopFakeProgressAtFont() {
        if (mFakeStartProgressDisposable != null) {
            mFakeStartProgressDisposable.dispose();
        }
        mFakeStartProgressDisposable = null;
    }

    /**
     * Only stops the fake timer. The inflated views stay in the container.
     */
    public void destory() {
        stopFakeProgressAtFont();
    }

}
