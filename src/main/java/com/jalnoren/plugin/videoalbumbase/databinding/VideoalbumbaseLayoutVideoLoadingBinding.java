/*
 * Wraps the video loading layout, an AutoRelativeLayout holding an SVGA animation view and a
 * stroked text view, in an object with typed fields. inflate delegates to bind, which fetches both
 * children by id in order and throws an exception naming the first one that is missing. Callers
 * therefore only ever receive fully populated bindings.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class VideoalbumbaseLayoutVideoLoadingBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final SVGAImageView ivLoading;

    @NonNull
    public final AutoStrokeTextView tvLoading;

    /**
     * Only reachable through bind, which has already confirmed that both views exist.
     */
    private VideoalbumbaseLayoutVideoLoadingBinding(@NonNull AutoRelativeLayout rootView,
                                                    @NonNull SVGAImageView ivLoading,
                                                    @NonNull AutoStrokeTextView tvLoading) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
        this.tvLoading = tvLoading;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoalbumbaseLayoutVideoLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Form for views not yet placed in a container: no parent is used and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoalbumbaseLayoutVideoLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.videoalbumbase_layout_video_loading, parent, false);
        // Adding after inflation, rather than letting the inflater attach, keeps the returned view
        // as the layout's own root so that bind can search under it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoalbumbaseLayoutVideoLoadingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookup order is iv_loading, then tv_loading. If both are absent the error names
        // iv_loading, since the first failure breaks out.
        missingId:
        {
            id = R.id.iv_loading;
            SVGAImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.tv_loading;
            AutoStrokeTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            return new VideoalbumbaseLayoutVideoLoadingBinding((AutoRelativeLayout) rootView,
                    ivLoading, tvLoading);
        }
        // Reached only through a break, so id holds the missing view's resource id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
