/*
 * Holds typed references to the views of a channel row layout. inflate builds
 * R.layout.item_channel_tv and passes the root to bind. bind casts the root and then looks up
 * seven children in a fixed order, throwing with the resource name of the first one that is
 * absent. The root LinearLayout is stored twice, as the private rootView and as the public
 * channelRoot.
 */
package com.obmerel.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.obmerel.iptv.R;
import com.obmerel.iptv.ui.EqualizerView;

public final class ItemChannelTvBinding {
    /**
     * The same object as rootView, set from one cast in bind, so layout changes through either
     * reference affect the same view.
     */
    public final LinearLayout channelRoot;
    public final EqualizerView equalizerView;
    public final ImageView ivChannelLogo;
    private final LinearLayout rootView;
    public final TextView tvChannelCat;
    public final TextView tvChannelName;
    public final TextView tvChannelNum;
    public final TextView tvPlayingIndicator;
    /**
     * Declared as a plain View, so a view of any type with this ID satisfies the lookup.
     */
    public final View vActiveIndicator;

    private ItemChannelTvBinding(LinearLayout rootView, LinearLayout channelRoot, EqualizerView equalizerView, ImageView ivChannelLogo, TextView tvChannelCat, TextView tvChannelName, TextView tvChannelNum, TextView tvPlayingIndicator, View vActiveIndicator) {
        this.rootView = rootView;
        this.channelRoot = channelRoot;
        this.equalizerView = equalizerView;
        this.ivChannelLogo = ivChannelLogo;
        this.tvChannelCat = tvChannelCat;
        this.tvChannelName = tvChannelName;
        this.tvChannelNum = tvChannelNum;
        this.tvPlayingIndicator = tvPlayingIndicator;
        this.vActiveIndicator = vActiveIndicator;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemChannelTvBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemChannelTvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the row itself; it is added to parent by
        // hand when requested, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_channel_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemChannelTvBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before any ID is checked.
        LinearLayout linearLayout = (LinearLayout) rootView;
        int i = R.id.equalizerView;
        // The generic lookup casts on assignment, so a view with this ID that is not an
        // EqualizerView throws ClassCastException rather than taking the missing-view path.
        EqualizerView equalizerView = ViewBindings.findChildViewById(rootView, i);
        if (equalizerView != null) {
            i = R.id.ivChannelLogo;
            ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, i);
            if (ivChannelLogo != null) {
                i = R.id.tvChannelCat;
                TextView tvChannelCat = ViewBindings.findChildViewById(rootView, i);
                if (tvChannelCat != null) {
                    i = R.id.tvChannelName;
                    TextView tvChannelName = ViewBindings.findChildViewById(rootView, i);
                    if (tvChannelName != null) {
                        i = R.id.tvChannelNum;
                        TextView tvChannelNum = ViewBindings.findChildViewById(rootView, i);
                        if (tvChannelNum != null) {
                            i = R.id.tvPlayingIndicator;
                            TextView tvPlayingIndicator = ViewBindings.findChildViewById(rootView, i);
                            if (tvPlayingIndicator != null) {
                                i = R.id.vActiveIndicator;
                                View vActiveIndicator = ViewBindings.findChildViewById(rootView, i);
                                if (vActiveIndicator != null) {
                                    // linearLayout is passed twice, filling both rootView and
                                    // channelRoot.
                                    return new ItemChannelTvBinding(linearLayout, linearLayout, equalizerView, ivChannelLogo, tvChannelCat, tvChannelName, tvChannelNum, tvPlayingIndicator, vActiveIndicator);
                                }
                            }
                        }
                    }
                }
            }
        }
        // i still holds the ID whose lookup returned null. For example, if only tvPlayingIndicator
        // is absent, the message ends in id/tvPlayingIndicator.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
