/*
 * Binds the landscape age-input layout to typed fields: a button container, an input container,
 * eleven number-layout cells, two images, an input line, a custom input text view and three text
 * views. `inflate` builds the tree from `R.layout.ump_verify_landscape_layout_age_input` and
 * passes the root to `bind`. `bind` finds each child by id in a fixed order and either returns a
 * binding holding all of them or throws naming the first missing id. The fields are final
 * references, and `rootLayout` and `rootView` are the same object.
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
import com.jalnoren.plugin.ump.ui.widget.UmpInputTextView;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class UmpVerifyLandscapeLayoutAgeInputBinding implements ViewBinding {
  /**
   * The layout's top view, returned by `getRoot` for adding to a hierarchy.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRelativeLayout btnContainer;

  @NonNull
  public final AutoLinearLayout inputContainer;

  /**
   * One field per number cell, from zero to nine, plus delete. They are all `AutoLinearLayout`
   * containers rather than buttons, so any click handling is attached by the caller.
   */
  @NonNull
  public final AutoLinearLayout numberLayoutDelete;

  @NonNull
  public final AutoLinearLayout numberLayoutEight;

  @NonNull
  public final AutoLinearLayout numberLayoutFive;

  @NonNull
  public final AutoLinearLayout numberLayoutFour;

  @NonNull
  public final AutoLinearLayout numberLayoutNine;

  @NonNull
  public final AutoLinearLayout numberLayoutOne;

  @NonNull
  public final AutoLinearLayout numberLayoutSeven;

  @NonNull
  public final AutoLinearLayout numberLayoutSix;

  @NonNull
  public final AutoLinearLayout numberLayoutThree;

  @NonNull
  public final AutoLinearLayout numberLayoutTwo;

  @NonNull
  public final AutoLinearLayout numberLayoutZero;

  @NonNull
  public final ImageView bgMain;

  @NonNull
  public final ImageView icClose;

  /**
   * Typed only as `View`, so only plain view operations are available without a cast.
   */
  @NonNull
  public final View inputLine;

  /**
   * The `UmpInputTextView` widget found under `ump_verify_input_txt`; this binding only stores it.
   */
  @NonNull
  public final UmpInputTextView inputText;

  /**
   * The same object as `rootView`, taken by cast in `bind` rather than by lookup.
   */
  @NonNull
  public final AutoRelativeLayout rootLayout;

  @NonNull
  public final AutoTextView txtContent;

  @NonNull
  public final AutoTextView txtTips;

  /**
   * The `AutoStrokeTextView` under `ump_verify_txt_title`, the last view `bind` searches for.
   */
  @NonNull
  public final AutoStrokeTextView txtTitle;

  /**
   * Private, so instances come only from `bind`, after every view has been checked for null.
   */
  private UmpVerifyLandscapeLayoutAgeInputBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout btnContainer, @NonNull AutoLinearLayout inputContainer,
      @NonNull AutoLinearLayout numberLayoutDelete, @NonNull AutoLinearLayout numberLayoutEight,
      @NonNull AutoLinearLayout numberLayoutFive, @NonNull AutoLinearLayout numberLayoutFour,
      @NonNull AutoLinearLayout numberLayoutNine, @NonNull AutoLinearLayout numberLayoutOne,
      @NonNull AutoLinearLayout numberLayoutSeven, @NonNull AutoLinearLayout numberLayoutSix,
      @NonNull AutoLinearLayout numberLayoutThree, @NonNull AutoLinearLayout numberLayoutTwo,
      @NonNull AutoLinearLayout numberLayoutZero, @NonNull ImageView bgMain,
      @NonNull ImageView icClose, @NonNull View inputLine, @NonNull UmpInputTextView inputText,
      @NonNull AutoRelativeLayout rootLayout, @NonNull AutoTextView txtContent,
      @NonNull AutoTextView txtTips,
      @NonNull AutoStrokeTextView txtTitle) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.inputContainer = inputContainer;
    this.numberLayoutDelete = numberLayoutDelete;
    this.numberLayoutEight = numberLayoutEight;
    this.numberLayoutFive = numberLayoutFive;
    this.numberLayoutFour = numberLayoutFour;
    this.numberLayoutNine = numberLayoutNine;
    this.numberLayoutOne = numberLayoutOne;
    this.numberLayoutSeven = numberLayoutSeven;
    this.numberLayoutSix = numberLayoutSix;
    this.numberLayoutThree = numberLayoutThree;
    this.numberLayoutTwo = numberLayoutTwo;
    this.numberLayoutZero = numberLayoutZero;
    this.bgMain = bgMain;
    this.icClose = icClose;
    this.inputLine = inputLine;
    this.inputText = inputText;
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
   * Inflates with no parent, so the root has no container layout params until a caller adds it.
   */
  @NonNull
  public static UmpVerifyLandscapeLayoutAgeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root itself when asked. A non-null
   * parent therefore only supplies layout params during inflation. Passing true with a null parent
   * throws `NullPointerException` at `addView`.
   */
  @NonNull
  public static UmpVerifyLandscapeLayoutAgeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ump_verify_landscape_layout_age_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmpVerifyLandscapeLayoutAgeInputBinding bind(@NonNull View rootView) {
    // `id` always holds the id being searched, so after a `break` it names the view that failed.
    int id;
    // Lookups run in the order written and stop at the first null. For example, if both
    // `umpNumberLayoutEight` and `ump_verify_txt_title` are missing, the error names the number
    // layout, because it is checked earlier.
    missingId: {
      // `findChildViewById` searches the root's children, not the root itself, and returns null
      // when nothing matches.
      id = R.id.alBtnContainer;
      AutoRelativeLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.umpInputContainer;
      AutoLinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutDelete;
      AutoLinearLayout numberLayoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutDelete == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutEight;
      AutoLinearLayout numberLayoutEight = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutEight == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutFive;
      AutoLinearLayout numberLayoutFive = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutFive == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutFour;
      AutoLinearLayout numberLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutFour == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutNine;
      AutoLinearLayout numberLayoutNine = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutNine == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutOne;
      AutoLinearLayout numberLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutOne == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutSeven;
      AutoLinearLayout numberLayoutSeven = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutSeven == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutSix;
      AutoLinearLayout numberLayoutSix = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutSix == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutThree;
      AutoLinearLayout numberLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutThree == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutTwo;
      AutoLinearLayout numberLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutTwo == null) {
        break missingId;
      }

      id = R.id.umpNumberLayoutZero;
      AutoLinearLayout numberLayoutZero = ViewBindings.findChildViewById(rootView, id);
      if (numberLayoutZero == null) {
        break missingId;
      }

      id = R.id.ump_verify_bg_main;
      ImageView bgMain = ViewBindings.findChildViewById(rootView, id);
      if (bgMain == null) {
        break missingId;
      }

      id = R.id.ump_verify_ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_line;
      View inputLine = ViewBindings.findChildViewById(rootView, id);
      if (inputLine == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt;
      UmpInputTextView inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The root is taken by cast, not found with `findChildViewById`, since that call searches
      // only the root's children. A root of another type throws `ClassCastException` here, before
      // the three text lookups.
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

      // Reached only when all twenty-one child lookups returned non-null, so every field in the
      // new binding is set.
      return new UmpVerifyLandscapeLayoutAgeInputBinding((AutoRelativeLayout) rootView, btnContainer,
          inputContainer, numberLayoutDelete, numberLayoutEight, numberLayoutFive, numberLayoutFour,
          numberLayoutNine, numberLayoutOne, numberLayoutSeven, numberLayoutSix, numberLayoutThree,
          numberLayoutTwo, numberLayoutZero, bgMain, icClose, inputLine, inputText, rootLayout,
          txtContent, txtTips, txtTitle);
    }
    // Converts the int id to its resource name so the exception shows which view the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
