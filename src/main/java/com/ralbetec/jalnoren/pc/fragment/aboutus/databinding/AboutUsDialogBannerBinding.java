/*
 * View binding for the banner dialog layout. inflate builds the layout and hands its root to bind,
 * which finds the banner image and close button by id and wraps them together with the root. The
 * root view fills both rootView and container, so those two fields refer to the same layout
 * object. If either child view is missing, bind throws a NullPointerException that names the
 * missing resource.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.pc.fragment.aboutus.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class AboutUsDialogBannerBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRoundImageView bannerImage;

    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final AutoRelativeLayout container;

    private AboutUsDialogBannerBinding(@NonNull AutoRelativeLayout rootView,
                                       @NonNull AutoRoundImageView bannerImage,
                                       @NonNull ImageView closeButton, AutoRelativeLayout container) {
        this.rootView = rootView;
        this.bannerImage = bannerImage;
        this.closeButton = closeButton;
        this.container = container;
    }

    @NonNull
    @Override
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutUsDialogBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the returned root is detached and has no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutUsDialogBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand. When attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.about_us_dialog_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutUsDialogBannerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each lookup sets id before searching, so a break leaves id on the view that was missing.
        // A successful run returns from inside the block, so the code after it runs only on
        // failure.
        missingId:
        {
            id = R.id.iv;
            AutoRoundImageView bannerImage = rootView.findViewById(id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }


            // Both casts assume the layout root is an AutoRelativeLayout; any other root type
            // throws ClassCastException.
            return new AboutUsDialogBannerBinding((AutoRelativeLayout) rootView, bannerImage, closeButton, (AutoRelativeLayout) rootView);
        }
        // Converts the numeric id into its resource name, so the exception message names the
        // missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
