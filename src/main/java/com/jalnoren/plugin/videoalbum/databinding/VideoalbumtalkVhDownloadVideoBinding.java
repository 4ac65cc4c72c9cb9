/*
 * Binds the videoalbumtalk_vh_download_video layout, rooted in an AutoFrameLayout, to seven typed
 * child views, among them an AutoRoundImageView and a RoundRectangleProgressView. Either inflate
 * overload inflates the layout and optionally attaches it, then bind fetches each view by id in
 * field-declaration order. The private constructor runs only when all seven are present. The first
 * missing id instead ends in a NullPointerException naming that id.
 */
package com.jalnoren.plugin.videoalbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.videoalbum.R;
import com.jalnoren.plugin.videoalbumbase.widget.RoundRectangleProgressView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * Each instance is tied to one view tree because its fields are final; binding another root
 * produces a new instance.
 */
public final class VideoalbumtalkVhDownloadVideoBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoRoundImageView coverIv;

  @NonNull
  public final AutoRelativeLayout coverParentRL;

  @NonNull
  public final ImageView downloadCompleteIv;

  @NonNull
  public final ImageView downloadIv;

  @NonNull
  public final AutoRelativeLayout parentRl;

  @NonNull
  public final RoundRectangleProgressView rectangleProgressView;

  @NonNull
  public final AutoTextView titleTv;

  /**
   * Stores the eight references unchanged and validates nothing; bind has already made sure none
   * are null.
   */
  private VideoalbumtalkVhDownloadVideoBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoRoundImageView coverIv, @NonNull AutoRelativeLayout coverParentRL,
      @NonNull ImageView downloadCompleteIv, @NonNull ImageView downloadIv,
      @NonNull AutoRelativeLayout parentRl,
      @NonNull RoundRectangleProgressView rectangleProgressView, @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.coverParentRL = coverParentRL;
    this.downloadCompleteIv = downloadCompleteIv;
    this.downloadIv = downloadIv;
    this.parentRl = parentRl;
    this.rectangleProgressView = rectangleProgressView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoalbumtalkVhDownloadVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the layout's root are not resolved against any
    // container, and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoalbumtalkVhDownloadVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the AutoFrameLayout root; true would return the parent
    // instead and break the cast in bind.
    View root = inflater.inflate(R.layout.videoalbumtalk_vh_download_video, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoalbumtalkVhDownloadVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Example: if titleTv is the only missing view, the first six lookups succeed, id ends as
      // R.id.titleTv, and the message names titleTv.
      id = R.id.coverIv;
      AutoRoundImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.coverParentRL;
      AutoRelativeLayout coverParentRL = ViewBindings.findChildViewById(rootView, id);
      if (coverParentRL == null) {
        break missingId;
      }

      id = R.id.downloadCompleteIv;
      ImageView downloadCompleteIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadCompleteIv == null) {
        break missingId;
      }

      id = R.id.downloadIv;
      ImageView downloadIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadIv == null) {
        break missingId;
      }

      id = R.id.parentRl;
      AutoRelativeLayout parentRl = ViewBindings.findChildViewById(rootView, id);
      if (parentRl == null) {
        break missingId;
      }

      id = R.id.rectangleProgressView;
      RoundRectangleProgressView rectangleProgressView = ViewBindings.findChildViewById(rootView, id);
      if (rectangleProgressView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // All seven views were found. rootView is cast to AutoFrameLayout here, so a root of another
      // type fails with ClassCastException rather than the missing-view exception.
      return new VideoalbumtalkVhDownloadVideoBinding((AutoFrameLayout) rootView, coverIv,
          coverParentRL, downloadCompleteIv, downloadIv, parentRl, rectangleProgressView, titleTv);
    }
    // Converts the id into a "package:id/entry" name, e.g.
    // "com.jalnoren.plugin.videoalbum:id/titleTv", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup reaches this throw, so bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
