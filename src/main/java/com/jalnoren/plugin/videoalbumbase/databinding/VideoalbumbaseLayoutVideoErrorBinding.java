/*
 * Holds typed references to the views of the video error layout: a rounded shadow button, an SVGA
 * animation view and two text views inside an AutoRelativeLayout root. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up every required child by id and
 * either returns a binding holding all of them or throws when one is absent, so a binding never
 * holds a null view.
 */
package com.jalnoren.plugin.videoalbumbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.videoalbumbase.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundShadowView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class VideoalbumbaseLayoutVideoErrorBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRoundShadowView btnError;

    @NonNull
    public final SVGAImageView ivError;

    @NonNull
    public final AutoTextView tvTip1;

    @NonNull
    public final AutoTextView tvTip2;

    /**
     * Private so that instances come only from bind, after every view has been checked.
     */
    private VideoalbumbaseLayoutVideoErrorBinding(@NonNull AutoRelativeLayout rootView,
                                                  @NonNull AutoRoundShadowView btnError,
                                                  @NonNull SVGAImageView ivError,
                                                  @NonNull AutoTextView tvTip1,
                                                  @NonNull AutoTextView tvTip2) {
        this.rootView = rootView;
        this.btnError = btnError;
        this.ivError = ivError;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoalbumbaseLayoutVideoErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has no container to build LayoutParams from, so the root's
        // layout_ attributes are dropped until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoalbumbaseLayoutVideoErrorBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed even when not attaching so that the root gets LayoutParams matching
        // that container; attaching is done separately below.
        View root = inflater.inflate(R.layout.videoalbumbase_layout_video_error, parent, false);
        // Passing attachToParent as true with a null parent fails here with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoalbumbaseLayoutVideoErrorBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each lookup, so after a break it still names the view that was not
        // found. For example, a missing iv_error leaves id at R.id.iv_error.
        missingId:
        {
            id = R.id.btn_error;
            AutoRoundShadowView btnError = ViewBindings.findChildViewById(rootView, id);
            if (btnError == null) {
                break missingId;
            }

            id = R.id.iv_error;
            SVGAImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }

            id = R.id.tv_tip1;
            AutoTextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTip1 == null) {
                break missingId;
            }

            id = R.id.tv_tip2;
            AutoTextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTip2 == null) {
                break missingId;
            }

            // The cast assumes the root view is an AutoRelativeLayout; any other root type raises
            // ClassCastException.
            return new VideoalbumbaseLayoutVideoErrorBinding((AutoRelativeLayout) rootView, btnError,
                    ivError, tvTip1, tvTip2);
        }
        // Resolves the numeric id to its package:id/name form so the exception message shows which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
