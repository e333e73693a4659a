package com.obmerel.iptv;

import android.app.AlertDialog;
import android.view.View;

import com.obmerel.iptv.model.Channel;
import com.obmerel.iptv.ui.ChannelAdapter;

public final class MultiClickListener implements View.OnClickListener {
    public final int variant;
    public final Object owner;
    public final Object subject;

    public MultiClickListener(Object obj, int i, Object obj2) {
        this.variant = i;
        this.owner = obj;
        this.subject = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The types of owner and subject depend on the variant. 0 and 1 need an AlertDialog and a
        // MainActivity, and any other value needs a ChannelAdapter and a Channel. A mismatch
        // throws ClassCastException when clicked.
        switch (this.variant) {
            case 0:
                MainActivity.onFirstDialogActionClick((AlertDialog) this.owner, (MainActivity) this.subject, view);
                break;
            case 1:
                MainActivity.onSecondDialogActionClick((AlertDialog) this.owner, (MainActivity) this.subject, view);
                break;
            default:
                ChannelAdapter.ChannelViewHolder.onChannelClick((ChannelAdapter) this.owner, (Channel) this.subject, view);
                break;
        }
    }
}
