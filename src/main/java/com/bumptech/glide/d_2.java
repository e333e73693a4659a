package com.bumptech.glide;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The name the generated bindings use for ViewBindings.findChildViewById: the view with the given
 * id below rootView, or null.
 */
public final class d_2 {
    private d_2() {
    }

    public static View x(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
