/*
 * Gives typed access to the videoalbumtalk_view_video_lock layout: an AutoRelativeLayout root with
 * a container, a SectorProgressView and an unlock image. inflate creates the views and delegates
 * to bind. bind finds the three children by id and either returns the holder or throws, naming the
 * first id missing.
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
import com.jalnoren.plugin.videoalbumbase.widget.SectorProgressView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class VideoalbumtalkViewVideoLockBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * This is looked up as parentRL, whose spelling differs from this field's name.
   */
  @NonNull
  public final AutoRelativeLayout parentRl;

  @NonNull
  public final SectorProgressView sectorProgressView;

  @NonNull
  public final ImageView unLockIv;

  private VideoalbumtalkViewVideoLockBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout parentRl, @NonNull SectorProgressView sectorProgressView,
      @NonNull ImageView unLockIv) {
    this.rootView = rootView;
    this.parentRl = parentRl;
    this.sectorProgressView = sectorProgressView;
    this.unLockIv = unLockIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoalbumtalkViewVideoLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoalbumtalkViewVideoLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, and addView does it only when
    // requested. In that case parent must not be null.
    View root = inflater.inflate(R.layout.videoalbumtalk_view_video_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoalbumtalkViewVideoLockBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // The checks run parentRL, sectorProgressView, then unLockIv. If only unLockIv is absent, the
    // first two pass and the exception names unLockIv.
    missingId: {
      id = R.id.parentRL;
      AutoRelativeLayout parentRl = ViewBindings.findChildViewById(rootView, id);
      if (parentRl == null) {
        break missingId;
      }

      id = R.id.sectorProgressView;
      SectorProgressView sectorProgressView = ViewBindings.findChildViewById(rootView, id);
      if (sectorProgressView == null) {
        break missingId;
      }

      id = R.id.unLockIv;
      ImageView unLockIv = ViewBindings.findChildViewById(rootView, id);
      if (unLockIv == null) {
        break missingId;
      }

      // The root must be an AutoRelativeLayout, or this cast throws ClassCastException.
      return new VideoalbumtalkViewVideoLockBinding((AutoRelativeLayout) rootView, parentRl,
          sectorProgressView, unLockIv);
    }
    // id still holds the failed lookup, and getResourceName expands it to a readable
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
