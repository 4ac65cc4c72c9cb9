/*
 * Binds the age-input screen's root layout to its two `ViewStub` placeholders, one for landscape
 * and one for portrait. `inflate` builds the tree from `R.layout.ump_verify_activity_age_input`,
 * and `bind` then finds both stubs among the root's children. It throws as soon as one stub is
 * missing. Inflating a stub replaces it in its parent, so after that its field points at a
 * detached stub.
 */
package com.jalnoren.plugin.ump.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.ump.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class UmpVerifyActivityAgeInputBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * A placeholder until the caller inflates it; the binding never inflates either stub itself.
   */
  @NonNull
  public final ViewStub landscapeStub;

  @NonNull
  public final ViewStub portraitStub;

  private UmpVerifyActivityAgeInputBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ViewStub landscapeStub, @NonNull ViewStub portraitStub) {
    this.rootView = rootView;
    this.landscapeStub = landscapeStub;
    this.portraitStub = portraitStub;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UmpVerifyActivityAgeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and then calls `addView`, so a given parent only supplies
   * layout params here. Passing true with a null parent throws at `addView`.
   */
  @NonNull
  public static UmpVerifyActivityAgeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ump_verify_activity_age_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmpVerifyActivityAgeInputBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so the error names whichever stub was missing.
    int id;
    // Landscape is checked first, so if both stubs are missing the message names the landscape id.
    missingId: {
      id = R.id.ump_verify_type_select_landscape;
      ViewStub landscapeStub = ViewBindings.findChildViewById(rootView, id);
      if (landscapeStub == null) {
        break missingId;
      }

      id = R.id.ump_verify_type_select_portrait;
      ViewStub portraitStub = ViewBindings.findChildViewById(rootView, id);
      if (portraitStub == null) {
        break missingId;
      }

      // The cast throws `ClassCastException` if the root is not an `AutoRelativeLayout`.
      return new UmpVerifyActivityAgeInputBinding((AutoRelativeLayout) rootView, landscapeStub,
          portraitStub);
    }
    // `getResourceName` turns the int id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
