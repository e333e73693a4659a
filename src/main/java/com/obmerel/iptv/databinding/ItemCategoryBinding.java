/*
 * Binds the category list item, whose layout root is itself the only bound view, a TextView, so
 * getRoot and tvCategoryName return the same object.
 */
package com.obmerel.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmerel.iptv.R;

public final class ItemCategoryBinding {
    private final TextView rootView;
    public final TextView tvCategoryName;

    private ItemCategoryBinding(TextView rootView, TextView tvCategoryName) {
        this.rootView = rootView;
        this.tvCategoryName = tvCategoryName;
    }

    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemCategoryBinding bind(View rootView) {
        // No child lookup is done, so the only checks are this null test and the cast below, which
        // throws ClassCastException for a root that is not a TextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) rootView;
        // The same view fills both fields.
        return new ItemCategoryBinding(textView, textView);
    }
}
