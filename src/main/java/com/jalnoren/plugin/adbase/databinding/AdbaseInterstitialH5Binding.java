/*
 * Holds typed references to the twelve child views of the H5 interstitial layout and its
 * RelativeLayout root, including a ViewStub. inflate builds the layout and calls bind. bind checks
 * the ids in field order and returns only when all twelve are present; otherwise it throws with
 * the first missing id's resource name. Only one field name differs from its id: ivClose comes
 * from iv_close.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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

/**
 * The views of adbase_interstitial_h5 that the ad render classes use. Every field is set once
 * and none is null once bind returns.
 */
public final class AdbaseInterstitialH5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View adClickArea;

  /**
   * Once the stub is inflated it removes itself from the layout, so this field then points at a
   * detached stub and a second inflate fails. Keep the view that inflate returns instead.
   */
  @NonNull
  public final ViewStub adStub;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final FrameLayout closeLayout;

  @NonNull
  public final TextView countDownText;

  @NonNull
  public final TextView debugClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final RelativeLayout webContainer;

  private AdbaseInterstitialH5Binding(@NonNull RelativeLayout rootView,
      @NonNull View adClickArea,
      @NonNull ViewStub adStub,
      @NonNull TextView backButton,
      @NonNull FrameLayout closeLayout,
      @NonNull TextView countDownText,
      @NonNull TextView debugClose,
      @NonNull ImageView ivClose,
      @NonNull ImageView logoIv,
      @NonNull View placeholderView,
      @NonNull TextView titleText,
      @NonNull LinearLayout topBar,
      @NonNull RelativeLayout webContainer) {
    this.rootView = rootView;
    this.adClickArea = adClickArea;
    this.adStub = adStub;
    this.backButton = backButton;
    this.closeLayout = closeLayout;
    this.countDownText = countDownText;
    this.debugClose = debugClose;
    this.ivClose = ivClose;
    this.logoIv = logoIv;
    this.placeholderView = placeholderView;
    this.titleText = titleText;
    this.topBar = topBar;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseInterstitialH5Binding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back without layout params from a parent, so the caller supplies them when
    // adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseInterstitialH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, since asking the inflater to attach would return
    // the parent, not the root bind expects.
    View root = inflater.inflate(R.layout.adbase_interstitial_h5, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a parent; a null one throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseInterstitialH5Binding bind(@NonNull View rootView) {
    int id;
    // id always carries the id of the lookup in progress, so a break leaves it on the missing
    // view. For example, if topBar is absent, the ten views found before it are discarded and
    // topBar is named.
    missingId: {
      id = R.id.adClickArea;
      View adClickArea = ViewBindings.findChildViewById(rootView, id);
      if (adClickArea == null) {
        break missingId;
      }

      id = R.id.adStub;
      // The stub is found only while still uninflated; binding a root whose stub was already
      // inflated fails at this lookup.
      ViewStub adStub = ViewBindings.findChildViewById(rootView, id);
      if (adStub == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeLayout;
      FrameLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.countDownText;
      TextView countDownText = ViewBindings.findChildViewById(rootView, id);
      if (countDownText == null) {
        break missingId;
      }

      id = R.id.debugClose;
      TextView debugClose = ViewBindings.findChildViewById(rootView, id);
      if (debugClose == null) {
        break missingId;
      }

      // Looked up by iv_close, the layout's id for this view.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webContainer;
      RelativeLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeeded; the cast expects a RelativeLayout root.
      return new AdbaseInterstitialH5Binding((RelativeLayout) rootView, adClickArea, adStub, backButton, closeLayout, countDownText, debugClose, ivClose, logoIv, placeholderView, titleText, topBar, webContainer);
    }
    // The message names the missing view in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
