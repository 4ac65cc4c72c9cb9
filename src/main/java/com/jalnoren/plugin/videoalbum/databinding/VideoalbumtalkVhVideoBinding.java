/*
 * Holds typed references to the views of the videoalbumtalk_vh_video layout, whose root is an
 * AutoFrameLayout. Both inflate overloads build that layout and pass the root to bind. bind looks
 * up six required child views by id in a fixed order and either builds the holder or throws,
 * naming the first id it could not find. Callers then read the public final fields, and getRoot
 * returns the root view.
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
import com.jalnoren.plugin.videoalbumbase.widget.HollowOutRoundRectView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class VideoalbumtalkVhVideoBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final HollowOutRoundRectView hollowOutRoundRectView;

  @NonNull
  public final AutoRelativeLayout parentRl;

  @NonNull
  public final ImageView tagIv;

  @NonNull
  public final AutoTextView titleTv;

  private VideoalbumtalkVhVideoBinding(@NonNull AutoFrameLayout rootView, @NonNull View bgView,
      @NonNull ImageView coverIv, @NonNull HollowOutRoundRectView hollowOutRoundRectView,
      @NonNull AutoRelativeLayout parentRl, @NonNull ImageView tagIv,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.coverIv = coverIv;
    this.hollowOutRoundRectView = hollowOutRoundRectView;
    this.parentRl = parentRl;
    this.tagIv = tagIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoalbumtalkVhVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoalbumtalkVhVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when attaching, so the parent only supplies layout params and addView
    // below does the attaching. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.videoalbumtalk_vh_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoalbumtalkVhVideoBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if bgView is found but
    // coverIv is not, id still holds R.id.coverIv at the break, and the remaining four ids are
    // never searched.
    missingId: {
      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.hollowOutRoundRectView;
      HollowOutRoundRectView hollowOutRoundRectView = ViewBindings.findChildViewById(rootView, id);
      if (hollowOutRoundRectView == null) {
        break missingId;
      }

      id = R.id.parentRl;
      AutoRelativeLayout parentRl = ViewBindings.findChildViewById(rootView, id);
      if (parentRl == null) {
        break missingId;
      }

      id = R.id.tagIv;
      ImageView tagIv = ViewBindings.findChildViewById(rootView, id);
      if (tagIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not an AutoFrameLayout,
      // even when every child id is found.
      return new VideoalbumtalkVhVideoBinding((AutoFrameLayout) rootView, bgView, coverIv,
          hollowOutRoundRectView, parentRl, tagIv, titleTv);
    }
    // This is reached only through a break, so id is the view that was not found; getResourceName
    // gives its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
