/*
 * Binds the videoalbumtalk_view_album layout, whose root is an AutoRelativeLayout, to four typed
 * child references. inflate builds the view tree and delegates to bind. bind checks each required
 * child by id and throws on the first one that is absent, so a returned instance has every field
 * set.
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
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class VideoalbumtalkViewAlbumBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView albumIv;

  /**
   * This is looked up under the id parentRL, whose spelling differs from the field name, so
   * renaming the field does not change the id that bind searches for.
   */
  @NonNull
  public final AutoRelativeLayout parentRl;

  @NonNull
  public final ImageView titleBgIv;

  @NonNull
  public final AutoTextView titleTv;

  private VideoalbumtalkViewAlbumBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView albumIv, @NonNull AutoRelativeLayout parentRl,
      @NonNull ImageView titleBgIv, @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.albumIv = albumIv;
    this.parentRl = parentRl;
    this.titleBgIv = titleBgIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoalbumtalkViewAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoalbumtalkViewAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply only layout params. A true attachToParent then adds
    // the root through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.videoalbumtalk_view_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoalbumtalkViewAlbumBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // The order here decides which id is reported. If albumIv and parentRL are present but
    // titleBgIv is missing, the exception names titleBgIv and titleTv is never searched.
    missingId: {
      id = R.id.albumIv;
      ImageView albumIv = ViewBindings.findChildViewById(rootView, id);
      if (albumIv == null) {
        break missingId;
      }

      id = R.id.parentRL;
      AutoRelativeLayout parentRl = ViewBindings.findChildViewById(rootView, id);
      if (parentRl == null) {
        break missingId;
      }

      id = R.id.titleBgIv;
      ImageView titleBgIv = ViewBindings.findChildViewById(rootView, id);
      if (titleBgIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not an AutoRelativeLayout.
      return new VideoalbumtalkViewAlbumBinding((AutoRelativeLayout) rootView, albumIv, parentRl,
          titleBgIv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
