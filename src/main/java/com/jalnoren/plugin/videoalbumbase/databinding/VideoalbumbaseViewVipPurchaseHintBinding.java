/*
 * Binds the VIP purchase hint layout: an AutoRelativeLayout root containing a nested
 * AutoRelativeLayout with id parentRL, an ImageView and an AutoRoundImageView. The inflate
 * overloads inflate the layout resource and pass the resulting view to bind. bind resolves each
 * required child by id and builds the binding from them, or throws a NullPointerException naming
 * the absent id. Consumers take the root from getRoot and reach the three children through the
 * public final fields.
 */
package com.jalnoren.plugin.videoalbumbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.videoalbumbase.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class VideoalbumbaseViewVipPurchaseHintBinding implements ViewBinding {
    /**
     * The inflated root itself; parentRL is a separate descendant, not this view.
     */
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRelativeLayout parentRL;

    @NonNull
    public final ImageView vipBtnIv;

    @NonNull
    public final AutoRoundImageView vipPurchaseHintIv;

    /**
     * Private; bind is the only caller, and it supplies views already checked for null.
     */
    private VideoalbumbaseViewVipPurchaseHintBinding(@NonNull AutoRelativeLayout rootView,
                                                     @NonNull AutoRelativeLayout parentRL,
                                                     @NonNull ImageView vipBtnIv,
                                                     @NonNull AutoRoundImageView vipPurchaseHintIv) {
        this.rootView = rootView;
        this.parentRL = parentRL;
        this.vipBtnIv = vipBtnIv;
        this.vipPurchaseHintIv = vipPurchaseHintIv;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoalbumbaseViewVipPurchaseHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoalbumbaseViewVipPurchaseHintBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent,
                                                                   boolean attachToParent) {
        // Because the parent is given with attachToRoot set to false, the LayoutParams come from
        // the parent, but the returned view is still the layout root that bind needs.
        View root = inflater.inflate(R.layout.videoalbumbase_view_vip_purchase_hint, parent, false);
        // parent may be null only when attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoalbumbaseViewVipPurchaseHintBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each view that is found goes into a local. The labeled block lets any failed lookup jump
        // straight to the shared error path with id still set.
        missingId:
        {
            id = R.id.parentRL;
            AutoRelativeLayout parentRL = ViewBindings.findChildViewById(rootView, id);
            if (parentRL == null) {
                break missingId;
            }

            id = R.id.vipBtnIv;
            ImageView vipBtnIv = ViewBindings.findChildViewById(rootView, id);
            if (vipBtnIv == null) {
                break missingId;
            }

            id = R.id.vipPurchaseHintIv;
            AutoRoundImageView vipPurchaseHintIv = ViewBindings.findChildViewById(rootView, id);
            if (vipPurchaseHintIv == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is an AutoRelativeLayout.
            return new VideoalbumbaseViewVipPurchaseHintBinding((AutoRelativeLayout) rootView,
                    parentRL, vipBtnIv, vipPurchaseHintIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
