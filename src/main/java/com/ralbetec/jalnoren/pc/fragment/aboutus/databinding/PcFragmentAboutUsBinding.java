/*
 * View binding for the main about-us fragment layout. inflate creates the layout, and bind looks
 * up five child views by id in a fixed order: logo, contact layout, content layout, privacy text
 * and service text. Only when all five are found does it build the holder. Otherwise it throws a
 * NullPointerException naming the first missing id in that order. The root view is kept separately
 * and returned by getRoot.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.pc.fragment.aboutus.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcFragmentAboutUsBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    /**
     * Typed as plain View, so any widget carrying this id is accepted without a cast.
     */
    @NonNull
    public final View logo;

    @NonNull
    public final AutoLinearLayout contactLayout;

    @NonNull
    public final AutoLinearLayout contentLayout;

    @NonNull
    public final AutoTextView privacyText;

    @NonNull
    public final AutoTextView serviceText;

    private PcFragmentAboutUsBinding(@NonNull AutoRelativeLayout rootView, @NonNull View logo,
                                     @NonNull AutoLinearLayout contactLayout,
                                     @NonNull AutoLinearLayout contentLayout,
                                     @NonNull AutoTextView privacyText,
                                     @NonNull AutoTextView serviceText) {
        this.rootView = rootView;
        this.logo = logo;
        this.contactLayout = contactLayout;
        this.contentLayout = contentLayout;
        this.privacyText = privacyText;
        this.serviceText = serviceText;
    }

    @NonNull
    @Override
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PcFragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PcFragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached even when attaching, then added to parent by hand. Passing
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.pc_fragment_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PcFragmentAboutUsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is updated before every lookup, so a break leaves it on the missing view and lets the
        // shared failure path below report it.
        missingId:
        {
            id = R.id.ivLogo;
            View logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.layoutContactRoot;
            AutoLinearLayout contactLayout = rootView.findViewById(id);
            if (contactLayout == null) {
                break missingId;
            }

            id = R.id.rlContent;
            // The found view is assigned to AutoLinearLayout, so a different widget type under
            // this id throws ClassCastException instead of reaching the missing-view path.
            AutoLinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tvPrivacy;
            AutoTextView privacyText = rootView.findViewById(id);
            if (privacyText == null) {
                break missingId;
            }

            id = R.id.tvService;
            AutoTextView serviceText = rootView.findViewById(id);
            if (serviceText == null) {
                break missingId;
            }

            // Casts the root to AutoRelativeLayout, so the layout's top element must be of that
            // type.
            return new PcFragmentAboutUsBinding((AutoRelativeLayout) rootView, logo, contactLayout,
                    contentLayout, privacyText, serviceText);
        }
        // Runs only after a break; a successful bind has already returned inside the labeled
        // block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
