package com.obmerel.iptv;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        MainActivity.onViewFocusChange(view, z);
    }
}
