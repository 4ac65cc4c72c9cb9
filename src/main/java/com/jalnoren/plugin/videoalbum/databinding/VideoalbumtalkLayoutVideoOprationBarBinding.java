/*
 * Binds the videoalbumtalk_layout_video_opration_bar layout, whose root is an AutoLinearLayout, to
 * five typed child views. inflate inflates the layout, optionally adds it to a parent, and passes
 * the root to bind. bind looks each id up in turn and either builds the binding or throws
 * NullPointerException naming the first missing id.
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
import com.jalnoren.plugin.videoalbumbase.widget.VideoPlaySeekBar;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class VideoalbumtalkLayoutVideoOprationBarBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoTextView durationTimeTv;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final AutoTextView progressTimeTv;

  @NonNull
  public final VideoPlaySeekBar seekbar;

  @NonNull
  public final AutoLinearLayout vipLl;

  private VideoalbumtalkLayoutVideoOprationBarBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoTextView durationTimeTv, @NonNull ImageView playIv,
      @NonNull AutoTextView progressTimeTv, @NonNull VideoPlaySeekBar seekbar,
      @NonNull AutoLinearLayout vipLl) {
    this.rootView = rootView;
    this.durationTimeTv = durationTimeTv;
    this.playIv = playIv;
    this.progressTimeTv = progressTimeTv;
    this.seekbar = seekbar;
    this.vipLl = vipLl;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoalbumtalkLayoutVideoOprationBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoalbumtalkLayoutVideoOprationBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's own root rather than the
    // parent. When attachToParent is set, the root is added below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.videoalbumtalk_layout_video_opration_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoalbumtalkLayoutVideoOprationBarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Order decides what is reported: if both playIv and vipLl are missing, the block stops at
      // playIv, the earlier lookup.
      id = R.id.durationTimeTv;
      AutoTextView durationTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTimeTv == null) {
        break missingId;
      }

      id = R.id.playIv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.progressTimeTv;
      AutoTextView progressTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTimeTv == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // The result is cast to VideoPlaySeekBar on assignment, so the layout must declare that type
      // or a subclass at this id, or this line throws ClassCastException.
      VideoPlaySeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.vipLl;
      AutoLinearLayout vipLl = ViewBindings.findChildViewById(rootView, id);
      if (vipLl == null) {
        break missingId;
      }

      // rootView must itself be an AutoLinearLayout; any other root type throws ClassCastException
      // here, after all five lookups succeed.
      return new VideoalbumtalkLayoutVideoOprationBarBinding((AutoLinearLayout) rootView,
          durationTimeTv, playIv, progressTimeTv, seekbar, vipLl);
    }
    // Yields a name of the form package:id/entry, ending in the missing entry such as seekbar, for
    // the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
