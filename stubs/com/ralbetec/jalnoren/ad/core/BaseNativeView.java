package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.List;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the base of a render view. The SDK
 * builds the root from {@link #getLayout()} or {@link #getLayoutRes()}, adds it to the container,
 * calls {@link #onRootViewCreate}, {@link #showNative} (which fills the title, description, source
 * and button texts), {@link #adapterUI} and {@link #adapterCloseTopMargin}, then makes the click
 * views report a click and the close views close the ad.
 */
public abstract class BaseNativeView {

    /** The ad that shows this view. */
    public interface Host {
        void onViewClick();

        void onViewClose();

        void onViewEvent(int event);
    }

    private ViewGroup rootView;

    public ViewGroup getRootView() {
        return rootView;
    }

    public ViewGroup getLayout() {
        return null;
    }

    public int getLayoutRes() {
        return 0;
    }

    public void onRootViewCreate(ViewGroup rootView) {
    }

    public List<View> getClickViewList() {
        return null;
    }

    public List<View> getCloseViewList() {
        return null;
    }

    public ImageView getLogoView() {
        return null;
    }

    public int getLogoRes() {
        return 0;
    }

    public TextView getTitleView() {
        return null;
    }

    public TextView getSourceView() {
        return null;
    }

    public TextView getDescView() {
        return null;
    }

    public View getCreativeView() {
        return null;
    }

    public List<ImageView> getImageViewList() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public ViewGroup getVideoLayout() {
        return null;
    }

    /** Fills the creative's texts into the views the subclass names. */
    public void showNative(AdParam.Native param, AdNativeBean adNativeBean, ViewGroup container,
                           IBaseNativeViewListener listener) {
        AdNativeBean.Content content = adNativeBean == null ? null : adNativeBean.getContent();
        if (content == null) {
            return;
        }
        setText(getTitleView(), content.getTitle());
        setText(getDescView(), content.getDescription());
        setText(getSourceView(), content.getAppName());
        View creative = getCreativeView();
        if (creative instanceof TextView) {
            setText((TextView) creative, content.getBtnText());
        }
    }

    public void destroyNative() {
    }

    public void adapterUI(ViewGroup rootView) {
    }

    public void adapterCloseTopMargin(ViewGroup rootView) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** The hosting page resumed. */
    public void onResume(Activity activity) {
        resume();
    }

    /** The hosting page paused. */
    public void onPause(Activity activity) {
        pause();
    }

    public boolean shouldSkipPreload() {
        return false;
    }

    /** Side of the close button, in design units. */
    public float getCloseSize() {
        return 102f;
    }

    /** Whether the creative's image failed and waits for a retry (the stand-in loads none). */
    public boolean isWaitingRetry() {
        return false;
    }

    public int getRetryLoadImageId() {
        return 0;
    }

    public int getPlaceholderResId() {
        return 0;
    }

    /**
     * Builds the view into {@code container} and wires it to {@code host}. Returns false when the
     * view has no layout (a render error).
     */
    public final boolean attach(Context context, ViewGroup container, AdParam.Native param,
                                AdNativeBean bean, final Host host) {
        ViewGroup root = getLayout();
        if (root == null && getLayoutRes() != 0) {
            root = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutRes(), container, false);
        }
        if (root == null) {
            return false;
        }
        rootView = root;
        if (root.getParent() == null) {
            container.addView(root);
        }
        onRootViewCreate(root);
        showNative(param, bean, container, host::onViewEvent);
        adapterUI(root);
        adapterCloseTopMargin(root);
        wire(getClickViewList(), v -> host.onViewClick());
        wire(getCloseViewList(), v -> host.onViewClose());
        ImageView logo = getLogoView();
        if (logo != null && getLogoRes() != 0) {
            logo.setImageResource(getLogoRes());
        }
        return true;
    }

    /** Takes the view off screen. */
    public final void detach() {
        ViewGroup root = rootView;
        destroyNative();
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        rootView = null;
    }

    private static void wire(List<View> views, View.OnClickListener listener) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }
}
