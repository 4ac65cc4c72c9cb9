/*
 * View binding for the world_game_loading layout that exposes the root layout, the SVGA image and
 * two text views as typed fields. The inflate overloads inflate the layout without attaching it,
 * optionally add it to the parent, and hand the root to bind. bind looks up each required child by
 * id and either returns a binding or throws, naming the first missing id.
 */
package com.jalnoren.plugin.cocos2dxpack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.cocos2dxpack.R;
import com.jalnoren.widgets.bbsvga.BBSVGAImageView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldGameLoadingBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final BBSVGAImageView loadingImageView;

  @NonNull
  public final AutoTextView loadingText;

  @NonNull
  public final AutoTextView loadingTextPoint;

  private WorldGameLoadingBinding(@NonNull AutoLinearLayout rootView,
      @NonNull BBSVGAImageView loadingImageView, @NonNull AutoTextView loadingText,
      @NonNull AutoTextView loadingTextPoint) {
    this.rootView = rootView;
    this.loadingImageView = loadingImageView;
    this.loadingText = loadingText;
    this.loadingTextPoint = loadingTextPoint;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldGameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldGameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view manually keeps root as the inflated layout
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.world_game_loading, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldGameLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break it still holds the id of the first view not
    // found, for the error message.
    missingId: {
      id = R.id.loading_imageView;
      BBSVGAImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      AutoTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_text_point;
      AutoTextView loadingTextPoint = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextPoint == null) {
        break missingId;
      }

      // The root is cast to AutoLinearLayout, so a layout with any other root type throws
      // ClassCastException here.
      return new WorldGameLoadingBinding((AutoLinearLayout) rootView, loadingImageView, loadingText,
          loadingTextPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
