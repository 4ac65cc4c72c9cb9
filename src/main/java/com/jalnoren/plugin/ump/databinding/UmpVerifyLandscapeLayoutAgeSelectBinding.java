/*
 * Binds the landscape age-select layout to typed fields: an age container, four images around the
 * age area, a button image and its text, a close icon, a `NumberPicker` and three text views.
 * `inflate` builds the tree from `R.layout.ump_verify_landscape_layout_age_select` and passes the
 * root to `bind`. `bind` looks up each view by id in a fixed order and throws at the first one it
 * cannot find. The binding only holds references, and `rootLayout` is the root view itself.
 */
package com.jalnoren.plugin.ump.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.ump.R;
import com.jalnoren.plugin.ump.ui.widget.NumberPicker;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class UmpVerifyLandscapeLayoutAgeSelectBinding implements ViewBinding {
  /**
   * The layout's top view, returned by `getRoot` so a caller can attach or show it.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoLinearLayout ageContainer;

  @NonNull
  public final ImageView bgAgeArea;

  @NonNull
  public final ImageView bgMain;

  /**
   * The left and right arrow images are looked up after `bgMain` and before the button views.
   */
  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  /**
   * The image for `ump_verify_ic_btn_conform`; its label is the separate `btnText` view, not part
   * of the image.
   */
  @NonNull
  public final ImageView btnConform;

  @NonNull
  public final AutoTextView btnText;

  @NonNull
  public final ImageView icClose;

  /**
   * The `NumberPicker` under `ump_verify_picker`; this binding only stores it, and any range or
   * value is set by the caller.
   */
  @NonNull
  public final NumberPicker picker;

  /**
   * The same object as `rootView`, obtained by cast in `bind`.
   */
  @NonNull
  public final AutoRelativeLayout rootLayout;

  @NonNull
  public final AutoTextView txtContent;

  @NonNull
  public final AutoTextView txtTips;

  @NonNull
  public final AutoStrokeTextView txtTitle;

  /**
   * Private, so a binding exists only after `bind` has found every view.
   */
  private UmpVerifyLandscapeLayoutAgeSelectBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoLinearLayout ageContainer, @NonNull ImageView bgAgeArea,
      @NonNull ImageView bgMain, @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight,
      @NonNull ImageView btnConform, @NonNull AutoTextView btnText, @NonNull ImageView icClose,
      @NonNull NumberPicker picker, @NonNull AutoRelativeLayout rootLayout,
      @NonNull AutoTextView txtContent, @NonNull AutoTextView txtTips,
      @NonNull AutoStrokeTextView txtTitle) {
    this.rootView = rootView;
    this.ageContainer = ageContainer;
    this.bgAgeArea = bgAgeArea;
    this.bgMain = bgMain;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.btnConform = btnConform;
    this.btnText = btnText;
    this.icClose = icClose;
    this.picker = picker;
    this.rootLayout = rootLayout;
    this.txtContent = txtContent;
    this.txtTips = txtTips;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets layout params only when a caller adds it to a
   * container.
   */
  @NonNull
  public static UmpVerifyLandscapeLayoutAgeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and then adds the root itself, so a given parent only shapes
   * layout params. Passing true with a null parent throws at `addView`.
   */
  @NonNull
  public static UmpVerifyLandscapeLayoutAgeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ump_verify_landscape_layout_age_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmpVerifyLandscapeLayoutAgeSelectBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so the error names the view that broke out of the block.
    int id;
    // The first null ends the search, and the ids after it are never looked up. If both
    // `ump_verify_ic_close` and `ump_verify_picker` are missing, only the close icon's id is
    // reported.
    missingId: {
      id = R.id.ump_verify_age_container;
      AutoLinearLayout ageContainer = ViewBindings.findChildViewById(rootView, id);
      if (ageContainer == null) {
        break missingId;
      }

      id = R.id.ump_verify_bg_age_area;
      ImageView bgAgeArea = ViewBindings.findChildViewById(rootView, id);
      if (bgAgeArea == null) {
        break missingId;
      }

      id = R.id.ump_verify_bg_main;
      ImageView bgMain = ViewBindings.findChildViewById(rootView, id);
      if (bgMain == null) {
        break missingId;
      }

      id = R.id.ump_verify_ic_arrow_left;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.ump_verify_ic_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.ump_verify_ic_btn_conform;
      ImageView btnConform = ViewBindings.findChildViewById(rootView, id);
      if (btnConform == null) {
        break missingId;
      }

      id = R.id.ump_verify_ic_btn_txt;
      AutoTextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.ump_verify_ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ump_verify_picker;
      NumberPicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      // `findChildViewById` does not match the root itself, so the root is cast instead. A root of
      // another type throws `ClassCastException` before the text views are searched.
      AutoRelativeLayout rootLayout = (AutoRelativeLayout) rootView;

      id = R.id.ump_verify_txt_content;
      AutoTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.ump_verify_txt_tips;
      AutoTextView txtTips = ViewBindings.findChildViewById(rootView, id);
      if (txtTips == null) {
        break missingId;
      }

      id = R.id.ump_verify_txt_title;
      AutoStrokeTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Runs only when all thirteen child lookups returned non-null views.
      return new UmpVerifyLandscapeLayoutAgeSelectBinding((AutoRelativeLayout) rootView, ageContainer,
          bgAgeArea, bgMain, arrowLeft, arrowRight, btnConform, btnText, icClose, picker, rootLayout,
          txtContent, txtTips, txtTitle);
    }
    // Resolves the int id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
