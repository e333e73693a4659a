package com.obmerel.iptv;

import android.app.AlertDialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog dialog;

    public DialogClickListener(AlertDialog alertDialog, int i) {
        this.variant = i;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Variant 0 goes to the first dialog handler and every other value to the second. The
        // dialog is handed over, not dismissed here.
        switch (this.variant) {
            case 0:
                MainActivity.onFirstDialogClick(this.dialog, view);
                break;
            default:
                MainActivity.onSecondDialogClick(this.dialog, view);
                break;
        }
    }
}
