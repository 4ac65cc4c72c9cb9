/*
 * Holds typed references to the thirteen child views of the reward layout and its RelativeLayout
 * root. inflate creates the layout, adds it to a parent when asked, and passes the root to bind.
 * bind looks the ids up in field order and returns a binding only when all thirteen exist. The
 * first id not found stops the search and is reported by resource name in a NullPointerException.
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

/**
 * The views of adbase_reward_view that the ad render classes use. Every field is set once
 * and none is null once bind returns.
 */
public final class AdbaseRewardViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final FrameLayout adMedia;

  @NonNull
  public final ImageView bgIv;

  /**
   * Typed as plain View, so the layout may use any widget here; the same holds for coverLayout.
   */
  @NonNull
  public final View clickLayout;

  @NonNull
  public final TextView closeButton;

  /**
   * Declared as TextView, so the layout's closeIv must be a TextView or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView closeIv;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView countDownTv;

  @NonNull
  public final View coverLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleText;

  private AdbaseRewardViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adIv,
      @NonNull FrameLayout adMedia,
      @NonNull ImageView bgIv,
      @NonNull View clickLayout,
      @NonNull TextView closeButton,
      @NonNull TextView closeIv,
      @NonNull RelativeLayout container,
      @NonNull RelativeLayout contentLayout,
      @NonNull TextView countDownTv,
      @NonNull View coverLayout,
      @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout titleLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.adMedia = adMedia;
    this.bgIv = bgIv;
    this.clickLayout = clickLayout;
    this.closeButton = closeButton;
    this.closeIv = closeIv;
    this.container = container;
    this.contentLayout = contentLayout;
    this.countDownTv = countDownTv;
    this.coverLayout = coverLayout;
    this.leftLayout = leftLayout;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseRewardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached and carries no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRewardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept from the inflater, because inflating with attach set returns the
    // parent rather than the layout root that bind expects. The parent still shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.adbase_reward_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRewardViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before looking up, and a break skips straight to the error path
    // below with id unchanged. For example, if only titleText is missing, twelve views are found,
    // then discarded, and the message names titleText.
    missingId: {
      id = R.id.adIv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.adMedia;
      FrameLayout adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.bgIv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.clickLayout;
      View clickLayout = ViewBindings.findChildViewById(rootView, id);
      if (clickLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeIv;
      TextView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.container;
      // The RelativeLayout and LinearLayout targets are enforced by the cast at assignment. A view
      // of another class under such an id raises ClassCastException, not the missing-view error.
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countDownTv;
      TextView countDownTv = ViewBindings.findChildViewById(rootView, id);
      if (countDownTv == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      View coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only when every lookup returned non-null; the root cast expects a RelativeLayout.
      return new AdbaseRewardViewBinding((RelativeLayout) rootView, adIv, adMedia, bgIv, clickLayout, closeButton, closeIv, container, contentLayout, countDownTv, coverLayout, leftLayout, titleLayout, titleText);
    }
    // Converts the failed id to its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
