/*
 * Feeds a RecyclerView of category names in which position 0 is a fixed "All Channels" row and
 * each later position p shows categories.get(p - 1). One selected row is tracked in selectedIndex.
 * A click moves the selection, refreshes the old and new rows so their selected state redraws, and
 * then passes the chosen Category to onCategorySelected, or null for the All Channels row. A
 * focused row scales up slightly and shrinks back when focus leaves.
 */
package com.obmerel.iptv.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmerel.iptv.R;
import com.obmerel.iptv.model.Category;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Kept as the reference passed in, so later changes to this list show on the next bind, but
     * nothing here notifies the adapter of them.
     */
    private final List<Category> categories;
    /**
     * Invoked with the clicked Category, or with null when the All Channels row is clicked.
     */
    private final Function1 onCategorySelected;
    /**
     * Adapter position of the highlighted row; starting at 0 means All Channels is selected before
     * any click.
     */
    private int selectedIndex = 0;

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public CategoryViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tvCategoryName);
            this.tvName = (TextView) findViewById;
        }

        public final TextView getTvName() {
            return this.tvName;
        }
    }

    public CategoryAdapter(List<Category> categories, Function1 onCategorySelected) {
        this.categories = categories;
        this.onCategorySelected = onCategorySelected;
    }

    /**
     * Runs from the click listener set in onBindViewHolder. The new selection is the holder's
     * current adapter position, and both the old and new positions are notified so each rebinds
     * with the right setSelected value; moving from 0 to 3 refreshes rows 0 and 3. The category
     * passed on uses the position captured at bind time, shifted by one for the All Channels row,
     * so position 3 yields categories.get(2).
     */
    private static void onItemClick(CategoryAdapter categoryAdapter, boolean isAllChannels, CategoryViewHolder categoryViewHolder, int position, View view) {
        int previousIndex = categoryAdapter.selectedIndex;
        categoryAdapter.selectedIndex = categoryViewHolder.getAdapterPosition();
        categoryAdapter.notifyItemChanged(previousIndex);
        categoryAdapter.notifyItemChanged(categoryAdapter.selectedIndex);
        if (isAllChannels) {
            categoryAdapter.onCategorySelected.invoke(null);
        } else {
            categoryAdapter.onCategorySelected.invoke(categoryAdapter.categories.get(position - 1));
        }
    }

    /**
     * On focus gain the row grows to 105% over 120 ms, and on loss it returns to full size over
     * the same time.
     */
    private static void onItemFocusChange(CategoryViewHolder categoryViewHolder, View view, boolean hasFocus) {
        if (hasFocus) {
            categoryViewHolder.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(120L).start();
        } else {
            categoryViewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
        }
    }

    // One extra item at position 0 for "All Channels".
    @Override
    public int getItemCount() {
        return this.categories.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder below, so the cast always holds.
        onBindViewHolder((CategoryViewHolder) holder, position);
    }

    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {
        boolean isAllChannels = position == 0;
        // Non-zero positions are shifted down by one to index the category list past the All
        // Channels row.
        String name = isAllChannels ? "All Channels" : this.categories.get(position - 1).getName();
        boolean isSelected = position == this.selectedIndex;
        categoryViewHolder.getTvName().setText(name);
        categoryViewHolder.getTvName().setSelected(isSelected);
        // The listeners are replaced on every bind, so a recycled holder captures the position and
        // row type it now shows.
        categoryViewHolder.itemView.setOnClickListener(view -> onItemClick(this, isAllChannels, categoryViewHolder, position, view));
        categoryViewHolder.itemView.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChange(categoryViewHolder, view, hasFocus));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
        return new CategoryViewHolder(viewInflate);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Only stores the index; no row is notified, so visible rows keep their old highlight until
     * they are rebound.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
