/*
 * Binds the age-select screen's root layout to two `ViewStub` placeholders, one landscape and one
 * portrait. `inflate` builds the tree from `R.layout.ump_verify_activity_age_select`, and `bind`
 * finds both stubs among the root's children. It fails with the first missing id. Once a stub is
 * inflated it removes itself from its parent, so its field then refers to a detached view.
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

public final class UmpVerifyActivityAgeSelectBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * A placeholder that the caller inflates; nothing in this binding inflates it.
   */
  @NonNull
  public final ViewStub landscapeStub;

  @NonNull
  public final ViewStub portraitStub;

  private UmpVerifyActivityAgeSelectBinding(@NonNull AutoRelativeLayout rootView,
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
  public static UmpVerifyActivityAgeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the root afterwards, so a given parent only
   * supplies layout params. Attaching with a null parent throws at `addView`.
   */
  @NonNull
  public static UmpVerifyActivityAgeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ump_verify_activity_age_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmpVerifyActivityAgeSelectBinding bind(@NonNull View rootView) {
    // Keeps the id being searched, so the message after a `break` names the missing stub.
    int id;
    // The portrait stub is looked up only if the landscape one was found. With both missing, the
    // landscape id is reported.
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

      // Throws `ClassCastException` if the inflated root is not an `AutoRelativeLayout`.
      return new UmpVerifyActivityAgeSelectBinding((AutoRelativeLayout) rootView, landscapeStub,
          portraitStub);
    }
    // Resolves the int id to its resource name, giving a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
