/*
 * Holds typed references to the five child views of the normal interstitial layout and its
 * RelativeLayout root. Both inflate overloads end in bind, which checks the ids in field order. It
 * either returns a fully filled binding or throws naming the first id not found.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.plugin.adbase.widget.InsertCloseView;

/**
 * The views of adbase_common_interstitial_normal_type that the ad render classes use. Every field is set once
 * and none is null once bind returns.
 */
public final class AdbaseCommonInterstitialNormalTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final View borderView;

  @NonNull
  public final ImageView bottomIv;

  @NonNull
  public final InsertCloseView closeView;

  @NonNull
  public final ImageView logoIv;

  private AdbaseCommonInterstitialNormalTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adIv,
      @NonNull View borderView,
      @NonNull ImageView bottomIv,
      @NonNull InsertCloseView closeView,
      @NonNull ImageView logoIv) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.borderView = borderView;
    this.bottomIv = bottomIv;
    this.closeView = closeView;
    this.logoIv = logoIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseCommonInterstitialNormalTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are dropped, so whoever adds the root later
    // must give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseCommonInterstitialNormalTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, because attaching there would make inflate
    // return the parent. The root is therefore added by hand after inflating.
    View root = inflater.inflate(R.layout.adbase_common_interstitial_normal_type, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseCommonInterstitialNormalTypeBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout whose bottomIv is missing passes the adIv and borderView lookups, then
    // breaks at bottomIv. The message gives bottomIv's resource name, and the views found so far
    // are dropped.
    missingId: {
      id = R.id.adIv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.borderView;
      // Typed as plain View, so any widget with this id is accepted here. The typed lookups
      // instead throw ClassCastException on a widget of another class.
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.bottomIv;
      ImageView bottomIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomIv == null) {
        break missingId;
      }

      id = R.id.closeView;
      InsertCloseView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      return new AdbaseCommonInterstitialNormalTypeBinding((RelativeLayout) rootView, adIv, borderView, bottomIv, closeView, logoIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
