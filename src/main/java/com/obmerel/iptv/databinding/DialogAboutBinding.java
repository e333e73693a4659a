/*
 * Binds the dialog_about layout, whose root must be a ScrollView because bind casts it. Both
 * inflate overloads read R.layout.dialog_about, optionally add the root to a parent, then call
 * bind. bind looks up the five views in a fixed order and returns a binding holding them, or
 * throws a NullPointerException naming the first id that came back null.
 */
package com.obmerel.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obmerel.iptv.R;

/**
 * Instances come only from bind, since the constructor is private; the three row fields and
 * btnWhatsapp are typed LinearLayout, so any LinearLayout subclass under those ids binds.
 */
public final class DialogAboutBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDialogClose;

  @NonNull
  public final LinearLayout btnWhatsapp;

  @NonNull
  public final LinearLayout rowDeveloper;

  @NonNull
  public final LinearLayout rowFtp;

  @NonNull
  public final LinearLayout rowWebsite;

  private DialogAboutBinding(@NonNull ScrollView rootView, @NonNull Button btnDialogClose,
      @NonNull LinearLayout btnWhatsapp, @NonNull LinearLayout rowDeveloper,
      @NonNull LinearLayout rowFtp, @NonNull LinearLayout rowWebsite) {
    this.rootView = rootView;
    this.btnDialogClose = btnDialogClose;
    this.btnWhatsapp = btnWhatsapp;
    this.rowDeveloper = rowDeveloper;
    this.rowFtp = rowFtp;
    this.rowWebsite = rowWebsite;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  // Root as a plain View.
  @NonNull
  public View getRoot_2() {
    return getRoot();
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the dialog's own root; attaching, when
    // asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDialogClose;
      Button btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.btnWhatsapp;
      LinearLayout btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.rowDeveloper;
      LinearLayout rowDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (rowDeveloper == null) {
        break missingId;
      }

      id = R.id.rowFtp;
      LinearLayout rowFtp = ViewBindings.findChildViewById(rootView, id);
      if (rowFtp == null) {
        break missingId;
      }

      id = R.id.rowWebsite;
      LinearLayout rowWebsite = ViewBindings.findChildViewById(rootView, id);
      if (rowWebsite == null) {
        break missingId;
      }

      return new DialogAboutBinding((ScrollView) rootView, btnDialogClose, btnWhatsapp,
          rowDeveloper, rowFtp, rowWebsite);
    }
    // Reached only by a break, with id holding the lookup that failed; if only rowFtp is missing,
    // the message ends with the resource name of R.id.rowFtp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
