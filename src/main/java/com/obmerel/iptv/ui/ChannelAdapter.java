/*
 * Shows channels in a RecyclerView through ListAdapter, which diffs each submitted list with
 * ChannelDiffCallback: rows match by channel id and count as unchanged when the Channel objects
 * are equal. One channel is marked by id in selectedChannelId, starting at -1 for none. Each bind
 * compares the row's id with it, and the holder shows the active indicator, a running equalizer
 * and the playing label only on that row. Clicks go to onChannelClick and focus gains to the
 * optional onChannelFocus, while focus also scales the row; setSelectedChannelId finds the old and
 * new rows by id and refreshes both.
 */
package com.obmerel.iptv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obmerel.iptv.R;
import com.obmerel.iptv.model.Channel;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class ChannelAdapter extends ListAdapter {
    /**
     * Invoked without a null check, so it must be non-null.
     */
    private final Function1 onChannelClick;
    /**
     * May be null; it is checked before each use.
     */
    private final Function1 onChannelFocus;
    /**
     * Held as an id rather than a position, so the highlight follows the channel when a new list
     * reorders rows.
     */
    private int selectedChannelId;

    public static final class ChannelDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return areContentsTheSame((Channel) oldItem, (Channel) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return areItemsTheSame((Channel) oldItem, (Channel) newItem);
        }

        public boolean areContentsTheSame(Channel channel, Channel channel2) {
            return Objects.equals(channel, channel2);
        }

        /**
         * Identity is the id alone; two channels with the same id but other differing fields are
         * treated as the same row with changed contents, so that row is rebound rather than moved.
         */
        public boolean areItemsTheSame(Channel channel, Channel channel2) {
            return channel.getId() == channel2.getId();
        }
    }

    /**
     * Declared as an inner class so its listeners can reach the adapter's callbacks through
     * ChannelAdapter.this.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final EqualizerView equalizerView;
        private final ImageView ivLogo;
        private final View vActiveIndicator;
        private final TextView tvCat;
        private final TextView tvName;
        private final TextView tvNum;
        private final TextView tvPlaying;

        public ChannelViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tvChannelNum);
            this.tvNum = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvChannelName);
            this.tvName = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvChannelCat);
            this.tvCat = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.ivChannelLogo);
            this.ivLogo = (ImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.tvPlayingIndicator);
            this.tvPlaying = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.equalizerView);
            this.equalizerView = (EqualizerView) findViewById6;
            View findViewById7 = view.findViewById(R.id.vActiveIndicator);
            this.vActiveIndicator = findViewById7;
        }

        /**
         * On focus gain the row grows to 104% over 150 ms and the focus callback, if present,
         * receives the channel; both returns skip the shrink animation. On focus loss the row
         * returns to full size.
         */
        private void onItemFocusChange(ChannelViewHolder channelViewHolder, ChannelAdapter channelAdapter, Channel channel, View view, boolean hasFocus) {
            if (hasFocus) {
                channelViewHolder.itemView.animate().scaleX(1.04f).scaleY(1.04f).setDuration(150L).start();
                Function1 focusListener = channelAdapter.onChannelFocus;
                if (focusListener != null) {
                    focusListener.invoke(channel);
                    return;
                }
                return;
            }
            channelViewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
        }

        private void onItemClick(ChannelAdapter channelAdapter, Channel channel, View view) {
            channelAdapter.onChannelClick.invoke(channel);
        }

        public final void bind(Channel channel, int position, boolean isSelected) {
            int displayChannelNumber = channel.getDisplayChannelNumber();
            TextView textView = this.tvNum;
            // Pads to at least two digits: 7 becomes "CH 07", while 123 stays "CH 123".
            // Arrays.copyOf only builds the one-element varargs array.
            String str = String.format("CH %02d", Arrays.copyOf(new Object[]{Integer.valueOf(displayChannelNumber)}, 1));
            textView.setText(str);
            this.tvName.setText(channel.getName());
            TextView textView2 = this.tvCat;
            String categoryName = channel.getCategoryName();
            // Only a null category falls back to "General"; an empty name is shown as it is.
            if (categoryName == null) {
                categoryName = "General";
            }
            textView2.setText(categoryName);
            this.itemView.setSelected(isSelected);
            // The indicator, equalizer and playing label
            // appear only on the selected row.
            this.vActiveIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            // The equalizer is stopped as well as hidden because holders are recycled, and a
            // holder that last showed the selected row may now show another channel.
            if (isSelected) {
                this.equalizerView.setVisibility(View.VISIBLE);
                this.equalizerView.start();
                this.tvPlaying.setVisibility(View.VISIBLE);
            } else {
                this.equalizerView.setVisibility(View.GONE);
                this.equalizerView.stop();
                this.tvPlaying.setVisibility(View.GONE);
            }
            Context context = this.itemView.getContext();
            // The placeholder and the error image are the same drawable, so the default icon shows
            // while the logo loads and also when loading fails.
            Glide.with(context).load(channel.getLogoUrl()).placeholder(R.drawable.ic_star_tv).error(R.drawable.ic_star_tv).into(this.ivLogo);
            // Listeners are set again on every bind so they capture the channel this holder now
            // shows.
            this.itemView.setOnClickListener(view -> onItemClick(ChannelAdapter.this, channel, view));
            this.itemView.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChange(this, ChannelAdapter.this, channel, view, hasFocus));
        }
    }

    public ChannelAdapter(Function1 onChannelClick, Function1 onChannelFocus) {
        // ListAdapter uses this callback to diff each list passed to submitList against the
        // current one.
        super(new ChannelDiffCallback());
        this.onChannelClick = onChannelClick;
        this.onChannelFocus = onChannelFocus;
        // -1 marks that no channel is selected until setSelectedChannelId is called.
        this.selectedChannelId = -1;
    }

    public final int getSelectedChannelId() {
        return this.selectedChannelId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ChannelViewHolder) holder, position);
    }

    public void onBindViewHolder(ChannelViewHolder channelViewHolder, int position) {
        Channel item = (Channel) getItem(position);
        // A row is drawn as selected exactly when its channel id equals selectedChannelId.
        channelViewHolder.bind(item, position, item.getId() == this.selectedChannelId);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_tv, viewGroup, false);
        return new ChannelViewHolder(viewInflate);
    }

    // Refreshes both the previously selected and the newly selected rows.
    public final void setSelectedChannelId(int channelId) {
        int previousChannelId = this.selectedChannelId;
        // The field is updated before either row is notified, so both rebinds see the new id and
        // the old row loses its highlight.
        this.selectedChannelId = channelId;
        List<Channel> currentList = getCurrentList();
        int previousPosition = -1;
        int position = 0;
        // Scans for the first channel whose id matches the old selection; if none matches, the
        // position stays -1. For example, if the old id sits at index 4 and the new id at index 9,
        // rows 4 and 9 are rebound.
        for (Channel channel : currentList) {
            if (channel.getId() == previousChannelId) {
                previousPosition = position;
                break;
            }
            position++;
        }
        notifyItemChanged(previousPosition);
        List<Channel> currentList2 = getCurrentList();
        int newPosition = -1;
        position = 0;
        for (Channel channel : currentList2) {
            if (channel.getId() == channelId) {
                newPosition = position;
                break;
            }
            position++;
        }
        notifyItemChanged(newPosition);
    }
}
