/*
 * View binding for one contact row, made of an icon and a name label. inflate creates the row
 * layout and passes its root to bind, which finds both child views by id and returns them in one
 * holder. bind also accepts a view that was inflated elsewhere. If either child is missing, it
 * throws a NullPointerException that names the first missing id.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.pc.fragment.aboutus.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AboutUsLayoutContactItemBinding implements ViewBinding {
    @NonNull
    private final AutoLinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AutoTextView name;

    private AboutUsLayoutContactItemBinding(@NonNull AutoLinearLayout rootView,
                                            @NonNull ImageView icon, @NonNull AutoTextView name) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @NonNull
    @Override
    public AutoLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutUsLayoutContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutUsLayoutContactItemBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Always inflated unattached, with parent supplying only layout parameters. The view is
        // added manually afterwards, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.about_us_layout_contact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutUsLayoutContactItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The icon is looked up first, so when both views are missing the exception reports the
        // icon id.
        missingId:
        {
            id = R.id.ivIcon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvName;
            // Assigning the generic findViewById result to AutoTextView throws ClassCastException
            // if the view with this id is a different type.
            AutoTextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // Assumes the layout root is an AutoLinearLayout; any other root type fails the cast.
            return new AboutUsLayoutContactItemBinding((AutoLinearLayout) rootView, icon, name);
        }
        // Reached only through a break, with id holding the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
