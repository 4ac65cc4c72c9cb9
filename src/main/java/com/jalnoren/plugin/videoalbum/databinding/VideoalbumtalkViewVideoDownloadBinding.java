/*
 * Wraps the videoalbumtalk_view_video_download layout as typed fields: an AutoRelativeLayout root
 * holding a RecyclerView, a side-bar image, and background and mask views. Callers either inflate
 * the layout, optionally attaching it to a parent, or pass an existing root to bind. Both paths
 * end in the same id checks, which return a fully populated instance or throw naming the missing
 * view.
 */
package com.jalnoren.plugin.videoalbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.videoalbum.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class VideoalbumtalkViewVideoDownloadBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final View downloadListBgView;

  /**
   * This is found under the id downloadListParentRL, whose capitalisation differs from the field
   * name.
   */
  @NonNull
  public final AutoRelativeLayout downloadListParentRl;

  /**
   * This is found under the id downloadListRcc, not an id matching the field name.
   */
  @NonNull
  public final RecyclerView downloadListRecycler;

  @NonNull
  public final ImageView downloadSideBarIv;

  @NonNull
  public final View maskView;

  private VideoalbumtalkViewVideoDownloadBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull View downloadListBgView, @NonNull AutoRelativeLayout downloadListParentRl,
      @NonNull RecyclerView downloadListRecycler, @NonNull ImageView downloadSideBarIv,
      @NonNull View maskView) {
    this.rootView = rootView;
    this.downloadListBgView = downloadListBgView;
    this.downloadListParentRl = downloadListParentRl;
    this.downloadListRecycler = downloadListRecycler;
    this.downloadSideBarIv = downloadSideBarIv;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoalbumtalkViewVideoDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoalbumtalkViewVideoDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; attaching waits for addView. A true
    // flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.videoalbumtalk_view_video_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoalbumtalkViewVideoDownloadBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // There are five lookups in field order. The first null leaves the block with id still set to
    // that view's id. For example, a layout lacking only maskView passes the first four checks and
    // then fails, reporting maskView.
    missingId: {
      id = R.id.downloadListBgView;
      View downloadListBgView = ViewBindings.findChildViewById(rootView, id);
      if (downloadListBgView == null) {
        break missingId;
      }

      id = R.id.downloadListParentRL;
      AutoRelativeLayout downloadListParentRl = ViewBindings.findChildViewById(rootView, id);
      if (downloadListParentRl == null) {
        break missingId;
      }

      id = R.id.downloadListRcc;
      RecyclerView downloadListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (downloadListRecycler == null) {
        break missingId;
      }

      id = R.id.downloadSideBarIv;
      ImageView downloadSideBarIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadSideBarIv == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // The cast requires the root to be an AutoRelativeLayout; any other type throws
      // ClassCastException after all the lookups succeed.
      return new VideoalbumtalkViewVideoDownloadBinding((AutoRelativeLayout) rootView,
          downloadListBgView, downloadListParentRl, downloadListRecycler, downloadSideBarIv,
          maskView);
    }
    // This is reached only through a break, so id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
