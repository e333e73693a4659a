/*
 * Binds the dialog_exit layout, whose root must be a LinearLayout, to its two buttons. inflate
 * reads R.layout.dialog_exit, optionally adds the root to a parent, then calls bind. bind looks up
 * btnCancelExit and then btnConfirmExit and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.obmerel.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.obmerel.iptv.R;

public final class DialogExitBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancelExit;

  @NonNull
  public final AppCompatButton btnConfirmExit;

  private DialogExitBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancelExit, @NonNull AppCompatButton btnConfirmExit) {
    this.rootView = rootView;
    this.btnCancelExit = btnCancelExit;
    this.btnConfirmExit = btnConfirmExit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  // Root as a plain View.
  @NonNull
  public View getRoot_2() {
    return getRoot();
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    // addView runs only when attachToParent is true, and parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it holding the missing view's id; if
    // both buttons are absent, btnCancelExit is reported, since it is checked first.
    missingId: {
      id = R.id.btnCancelExit;
      AppCompatButton btnCancelExit = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelExit == null) {
        break missingId;
      }

      id = R.id.btnConfirmExit;
      AppCompatButton btnConfirmExit = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmExit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogExitBinding((LinearLayout) rootView, btnCancelExit, btnConfirmExit);
    }
    // Example: a missing btnConfirmExit gives "Missing required view with ID:
    // com.obmerel.iptv:id/btnConfirmExit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
