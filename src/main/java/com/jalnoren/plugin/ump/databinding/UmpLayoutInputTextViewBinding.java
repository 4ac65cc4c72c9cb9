/*
 * Gives typed access to the views of the four-slot input layout. `inflate` builds the view tree
 * from `R.layout.ump_layout_input_text_view`, and `bind` looks up eight child views by id. If all
 * eight are found, `bind` returns a binding that holds them; otherwise it throws an exception
 * naming the first id it could not find. The binding only keeps references to the views and has no
 * other state. The root view must be an `AutoLinearLayout` because `bind` casts it.
 */
package com.jalnoren.plugin.ump.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.ump.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class UmpLayoutInputTextViewBinding implements ViewBinding {
  /**
   * The top view of the layout, cast from the view given to `bind`; `getRoot` hands it out so a
   * caller can place the whole layout in a hierarchy.
   */
  @NonNull
  private final AutoLinearLayout rootView;

  /**
   * The four text views are looked up in order 1 to 4, before any of the line views.
   */
  @NonNull
  public final AutoTextView inputText1;

  @NonNull
  public final AutoTextView inputText2;

  @NonNull
  public final AutoTextView inputText3;

  @NonNull
  public final AutoTextView inputText4;

  /**
   * The four line views are typed only as `View`, so a caller needs a cast to use anything more
   * specific.
   */
  @NonNull
  public final View inputLine1;

  @NonNull
  public final View inputLine2;

  @NonNull
  public final View inputLine3;

  @NonNull
  public final View inputLine4;

  private UmpLayoutInputTextViewBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoTextView inputText1, @NonNull AutoTextView inputText2,
      @NonNull AutoTextView inputText3, @NonNull AutoTextView inputText4,
      @NonNull View inputLine1, @NonNull View inputLine2, @NonNull View inputLine3,
      @NonNull View inputLine4) {
    this.rootView = rootView;
    this.inputText1 = inputText1;
    this.inputText2 = inputText2;
    this.inputText3 = inputText3;
    this.inputText4 = inputText4;
    this.inputLine1 = inputLine1;
    this.inputLine2 = inputLine2;
    this.inputLine3 = inputLine3;
    this.inputLine4 = inputLine4;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added somewhere.
   */
  @NonNull
  public static UmpLayoutInputTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and then adds the root itself. A given parent still supplies
   * layout params, and `bind` always receives the new root, never the parent. Passing true with a
   * null parent fails at `addView` with a `NullPointerException`.
   */
  @NonNull
  public static UmpLayoutInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ump_layout_input_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmpLayoutInputTextViewBinding bind(@NonNull View rootView) {
    // `id` always holds the last id tried, so after a `break` it names the view that was missing.
    int id;
    // Each lookup leaves this block at the first null, and the later ids are not searched. The
    // return inside the block runs only when all eight views were found.
    missingId: {
      id = R.id.ump_verify_input_txt_1;
      AutoTextView inputText1 = ViewBindings.findChildViewById(rootView, id);
      if (inputText1 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_2;
      AutoTextView inputText2 = ViewBindings.findChildViewById(rootView, id);
      if (inputText2 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_3;
      AutoTextView inputText3 = ViewBindings.findChildViewById(rootView, id);
      if (inputText3 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_4;
      AutoTextView inputText4 = ViewBindings.findChildViewById(rootView, id);
      if (inputText4 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line1;
      View inputLine1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLine1 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line2;
      View inputLine2 = ViewBindings.findChildViewById(rootView, id);
      if (inputLine2 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line3;
      View inputLine3 = ViewBindings.findChildViewById(rootView, id);
      if (inputLine3 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line4;
      View inputLine4 = ViewBindings.findChildViewById(rootView, id);
      if (inputLine4 == null) {
        break missingId;
      }

      // The cast throws `ClassCastException` if the root is not an `AutoLinearLayout`, even when
      // every child was found.
      return new UmpLayoutInputTextViewBinding((AutoLinearLayout) rootView, inputText1, inputText2,
          inputText3, inputText4, inputLine1, inputLine2, inputLine3, inputLine4);
    }
    // Turns the numeric id into its resource name for the message. For example, if texts 1 to 3
    // are found but `ump_verify_input_txt_4` is not, the exception names that id, and no line view
    // is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
