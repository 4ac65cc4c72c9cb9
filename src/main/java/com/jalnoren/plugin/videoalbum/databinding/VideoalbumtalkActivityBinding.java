/*
 * Turns the videoalbumtalk_activity layout into one object with a typed, final reference to each
 * of 24 of its child views. Both inflate overloads inflate the layout and hand the result to bind.
 * bind fetches every view by id in a fixed order and only then calls the private constructor, so
 * an instance either has all fields set or is never created. When a lookup comes back null, bind
 * converts that id to its resource name and throws NullPointerException instead.
 */
package com.jalnoren.plugin.videoalbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.videoalbum.R;
import com.jalnoren.plugin.videoalbum.widget.AlbumListView;
import com.jalnoren.plugin.videoalbum.widget.PlayOperationView;
import com.jalnoren.plugin.videoalbum.widget.TalkVideoLockView;
import com.jalnoren.plugin.videoalbum.widget.VideoDownloadListView;
import com.jalnoren.plugin.videoalbumbase.widget.VideoErrorLayout;
import com.jalnoren.plugin.videoalbumbase.widget.VideoLoadingLayout;
import com.jalnoren.plugin.videoalbumbase.widget.VideoRoundRectForegroundView;
import com.jalnoren.plugin.videoalbumbase.widget.VipPurchaseHintView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * Fields are public final and set once in the constructor, so they cannot be swapped after
 * binding; to point at a different view tree, call bind or inflate again.
 */
public final class VideoalbumtalkActivityBinding implements ViewBinding {
  /**
   * Private and typed as AutoRelativeLayout, reachable through getRoot; bind casts the passed view
   * to this type.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AlbumListView albumListLL;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView downloadBtnIv;

  @NonNull
  public final AutoRelativeLayout downloadBtnRl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final VideoLoadingLayout layLoading;

  @NonNull
  public final AutoRelativeLayout layoutVideoWindow;

  @NonNull
  public final AutoLinearLayout llTitle;

  @NonNull
  public final ImageView lockBtnIv;

  @NonNull
  public final AutoRelativeLayout lockScreenBtnRl;

  @NonNull
  public final PlayOperationView playOperationView;

  @NonNull
  public final AutoRelativeLayout playViewParentRL;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AutoTextView tvAlbumName;

  @NonNull
  public final RelativeLayout videoBigRL;

  @NonNull
  public final VideoDownloadListView videoDownloadListView;

  @NonNull
  public final VideoErrorLayout videoErrorLayout;

  @NonNull
  public final ImageView videoListBottomMaskIv;

  @NonNull
  public final RecyclerView videoListRcc;

  @NonNull
  public final TalkVideoLockView videoLockView;

  @NonNull
  public final AutoRelativeLayout videoPlayAndListRL;

  @NonNull
  public final VideoRoundRectForegroundView videoRoundRectForegroundView;

  @NonNull
  public final RelativeLayout videoSmallRL;

  @NonNull
  public final VipPurchaseHintView vipPurchaseHintView;

  /**
   * Private, so the only way in is bind, which checks each view for null first; the constructor
   * itself only copies references and checks nothing.
   */
  private VideoalbumtalkActivityBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AlbumListView albumListLL, @NonNull ImageView bgIv,
      @NonNull ImageView downloadBtnIv, @NonNull AutoRelativeLayout downloadBtnRl,
      @NonNull ImageView ivBack, @NonNull VideoLoadingLayout layLoading,
      @NonNull AutoRelativeLayout layoutVideoWindow, @NonNull AutoLinearLayout llTitle,
      @NonNull ImageView lockBtnIv, @NonNull AutoRelativeLayout lockScreenBtnRl,
      @NonNull PlayOperationView playOperationView, @NonNull AutoRelativeLayout playViewParentRL,
      @NonNull PlayerView playerView, @NonNull AutoTextView tvAlbumName,
      @NonNull RelativeLayout videoBigRL, @NonNull VideoDownloadListView videoDownloadListView,
      @NonNull VideoErrorLayout videoErrorLayout, @NonNull ImageView videoListBottomMaskIv,
      @NonNull RecyclerView videoListRcc, @NonNull TalkVideoLockView videoLockView,
      @NonNull AutoRelativeLayout videoPlayAndListRL,
      @NonNull VideoRoundRectForegroundView videoRoundRectForegroundView,
      @NonNull RelativeLayout videoSmallRL, @NonNull VipPurchaseHintView vipPurchaseHintView) {
    this.rootView = rootView;
    this.albumListLL = albumListLL;
    this.bgIv = bgIv;
    this.downloadBtnIv = downloadBtnIv;
    this.downloadBtnRl = downloadBtnRl;
    this.ivBack = ivBack;
    this.layLoading = layLoading;
    this.layoutVideoWindow = layoutVideoWindow;
    this.llTitle = llTitle;
    this.lockBtnIv = lockBtnIv;
    this.lockScreenBtnRl = lockScreenBtnRl;
    this.playOperationView = playOperationView;
    this.playViewParentRL = playViewParentRL;
    this.playerView = playerView;
    this.tvAlbumName = tvAlbumName;
    this.videoBigRL = videoBigRL;
    this.videoDownloadListView = videoDownloadListView;
    this.videoErrorLayout = videoErrorLayout;
    this.videoListBottomMaskIv = videoListBottomMaskIv;
    this.videoListRcc = videoListRcc;
    this.videoLockView = videoLockView;
    this.videoPlayAndListRL = videoPlayAndListRL;
    this.videoRoundRectForegroundView = videoRoundRectForegroundView;
    this.videoSmallRL = videoSmallRL;
    this.vipPurchaseHintView = vipPurchaseHintView;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // Returns the exact view that was given to bind, already narrowed to AutoRelativeLayout, so
    // callers need no cast of their own.
    return rootView;
  }

  @NonNull
  public static VideoalbumtalkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the inflated root is returned detached
    // inside the binding.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoalbumtalkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. The parent only
    // supplies layout params here, and attaching is done by hand below, so the returned view is
    // the layout's own root, which bind can cast to AutoRelativeLayout.
    View root = inflater.inflate(R.layout.videoalbumtalk_activity, parent, false);
    // A true flag needs a non-null parent; with parent null, this branch throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, the root has already been added to
    // the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts a root produced by any means, as long as it is an AutoRelativeLayout containing all 24
   * ids. A different root type fails with ClassCastException at construction, after every lookup
   * has succeeded.
   */
  @NonNull
  public static VideoalbumtalkActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups follow the field order, so if several views are absent, the one reported is the
      // earliest here: with both bgIv and playerView missing, the block breaks at bgIv and the
      // message names bgIv.
      id = R.id.albumListLL;
      // findChildViewById searches beneath rootView rather than rootView itself, and yields null
      // instead of throwing when nothing matches, which is what each break relies on.
      AlbumListView albumListLL = ViewBindings.findChildViewById(rootView, id);
      if (albumListLL == null) {
        break missingId;
      }

      id = R.id.bgIv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.downloadBtnIv;
      ImageView downloadBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtnIv == null) {
        break missingId;
      }

      id = R.id.downloadBtnRl;
      AutoRelativeLayout downloadBtnRl = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtnRl == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layLoading;
      VideoLoadingLayout layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }

      id = R.id.layoutVideoWindow;
      AutoRelativeLayout layoutVideoWindow = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoWindow == null) {
        break missingId;
      }

      id = R.id.llTitle;
      AutoLinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.lockBtnIv;
      ImageView lockBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (lockBtnIv == null) {
        break missingId;
      }

      id = R.id.lockScreenBtnRl;
      AutoRelativeLayout lockScreenBtnRl = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenBtnRl == null) {
        break missingId;
      }

      id = R.id.playOperationView;
      PlayOperationView playOperationView = ViewBindings.findChildViewById(rootView, id);
      if (playOperationView == null) {
        break missingId;
      }

      id = R.id.playViewParentRL;
      AutoRelativeLayout playViewParentRL = ViewBindings.findChildViewById(rootView, id);
      if (playViewParentRL == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      AutoTextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.videoBigRL;
      // The generic result is cast to plain RelativeLayout on assignment, unlike the Auto layouts
      // elsewhere. The view at this id must be that type or a subclass, or a ClassCastException is
      // thrown on this line rather than the missing-view exception.
      RelativeLayout videoBigRL = ViewBindings.findChildViewById(rootView, id);
      if (videoBigRL == null) {
        break missingId;
      }

      id = R.id.videoDownloadListView;
      VideoDownloadListView videoDownloadListView = ViewBindings.findChildViewById(rootView, id);
      if (videoDownloadListView == null) {
        break missingId;
      }

      id = R.id.videoErrorLayout;
      VideoErrorLayout videoErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoErrorLayout == null) {
        break missingId;
      }

      id = R.id.videoListBottomMaskIv;
      ImageView videoListBottomMaskIv = ViewBindings.findChildViewById(rootView, id);
      if (videoListBottomMaskIv == null) {
        break missingId;
      }

      id = R.id.videoListRcc;
      RecyclerView videoListRcc = ViewBindings.findChildViewById(rootView, id);
      if (videoListRcc == null) {
        break missingId;
      }

      id = R.id.videoLockView;
      TalkVideoLockView videoLockView = ViewBindings.findChildViewById(rootView, id);
      if (videoLockView == null) {
        break missingId;
      }

      id = R.id.videoPlayAndListRL;
      AutoRelativeLayout videoPlayAndListRL = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayAndListRL == null) {
        break missingId;
      }

      id = R.id.videoRoundRectForegroundView;
      VideoRoundRectForegroundView videoRoundRectForegroundView = ViewBindings.findChildViewById(rootView, id);
      if (videoRoundRectForegroundView == null) {
        break missingId;
      }

      id = R.id.videoSmallRL;
      RelativeLayout videoSmallRL = ViewBindings.findChildViewById(rootView, id);
      if (videoSmallRL == null) {
        break missingId;
      }

      id = R.id.vipPurchaseHintView;
      VipPurchaseHintView vipPurchaseHintView = ViewBindings.findChildViewById(rootView, id);
      if (vipPurchaseHintView == null) {
        break missingId;
      }

      // Reached only after all 24 lookups returned views; the root cast is the final check, so a
      // missing child is reported ahead of a wrong root type.
      return new VideoalbumtalkActivityBinding((AutoRelativeLayout) rootView, albumListLL, bgIv,
          downloadBtnIv, downloadBtnRl, ivBack, layLoading, layoutVideoWindow, llTitle, lockBtnIv,
          lockScreenBtnRl, playOperationView, playViewParentRL, playerView, tvAlbumName,
          videoBigRL, videoDownloadListView, videoErrorLayout, videoListBottomMaskIv,
          videoListRcc, videoLockView, videoPlayAndListRL, videoRoundRectForegroundView,
          videoSmallRL, vipPurchaseHintView);
    }
    // Turns the numeric id into a readable name of the form "package:id/entry", such as
    // "com.jalnoren.plugin.videoalbum:id/bgIv", so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or this exception; no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
