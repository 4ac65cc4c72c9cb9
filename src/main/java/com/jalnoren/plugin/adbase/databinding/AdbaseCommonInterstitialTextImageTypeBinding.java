/*
 * Holds typed references to the nine child views of the text-and-image interstitial layout
 * together with its RelativeLayout root. inflate creates the layout, optionally adds it to a
 * parent, and calls bind. bind resolves the ids one at a time in field order and builds the
 * binding only after all nine are found. A missing id ends the search at once and becomes a
 * NullPointerException carrying its resource name.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.plugin.adbase.widget.InsertCloseView;

/**
 * The views of adbase_common_interstitial_text_image_type that the ad render classes use. Every field is set once
 * and none is null once bind returns.
 */
public final class AdbaseCommonInterstitialTextImageTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final View bgView;

  @NonNull
  public final FrameLayout bottomView;

  @NonNull
  public final TextView btnTv;

  @NonNull
  public final InsertCloseView closeView;

  @NonNull
  public final TextView desTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTv;

  private AdbaseCommonInterstitialTextImageTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adIv,
      @NonNull View bgView,
      @NonNull FrameLayout bottomView,
      @NonNull TextView btnTv,
      @NonNull InsertCloseView closeView,
      @NonNull TextView desTv,
      @NonNull ImageView logoIv,
      @NonNull LinearLayout titleLayout,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.bgView = bgView;
    this.bottomView = bottomView;
    this.btnTv = btnTv;
    this.closeView = closeView;
    this.desTv = desTv;
    this.logoIv = logoIv;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseCommonInterstitialTextImageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no parent layout params, so the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseCommonInterstitialTextImageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since it would then return the parent instead of this
    // layout's root. The parent is passed only so the root's layout params fit it.
    View root = inflater.inflate(R.layout.adbase_common_interstitial_text_image_type, parent, false);
    if (attachToParent) {
      // A parent is required whenever attachToParent is true; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseCommonInterstitialTextImageTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup and left unchanged by a break, so the error path below
    // reports exactly the failed one. For example, if desTv is absent, the five views found before
    // it are discarded and desTv is named.
    missingId: {
      id = R.id.adIv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      FrameLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      // The FrameLayout, LinearLayout and TextView types are checked by the cast at assignment. A
      // view of another class under the same id therefore throws ClassCastException rather than a
      // missing-view error.
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnTv;
      TextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.closeView;
      InsertCloseView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.desTv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the root cast expects a
      // RelativeLayout.
      return new AdbaseCommonInterstitialTextImageTypeBinding((RelativeLayout) rootView, adIv, bgView, bottomView, btnTv, closeView, desTv, logoIv, titleLayout, titleTv);
    }
    // getResourceName gives the package:type/name form, for example ending in "id/desTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
