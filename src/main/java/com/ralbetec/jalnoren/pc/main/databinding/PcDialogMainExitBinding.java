/*
 * View binding for the exit dialog layout. Inflating or binding looks up the body and the two
 * buttons by id once and keeps them in final fields. bind is the single place the lookups happen.
 * It fails with a NullPointerException naming the first id it cannot find, so a layout change that
 * drops or renames one of these views surfaces on first use.
 */
package com.ralbetec.jalnoren.pc.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.R;

/** Binding of pc_dialog_main_exit: the dialog body and its confirm and cancel buttons. */
public final class PcDialogMainExitBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout layoutRoot;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    private PcDialogMainExitBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout layoutRoot,
                                    @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.layoutRoot = layoutRoot;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PcDialogMainExitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PcDialogMainExitBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and added by hand afterwards, so bind sees the
        // layout's own root; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.pc_dialog_main_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PcDialogMainExitBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, on failure, it names the view that was
        // missing; if tvConfirm is absent, the message carries its resource name.
        int id = R.id.layoutRoot;
        LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
        if (layoutRoot != null) {
            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel != null) {
                id = R.id.tvConfirm;
                TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
                if (tvConfirm != null) {
                    // The cast requires the layout's root to be a RelativeLayout; any other root
                    // type fails here with a ClassCastException.
                    return new PcDialogMainExitBinding((RelativeLayout) rootView, layoutRoot, tvCancel, tvConfirm);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
