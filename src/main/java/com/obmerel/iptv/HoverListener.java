package com.obmerel.iptv;

import android.view.MotionEvent;
import android.view.View;

public final class HoverListener implements View.OnHoverListener {
    @Override // android.view.View.OnHoverListener
    public final boolean onHover(View view, MotionEvent motionEvent) {
        return MainActivity.onViewHover(view, motionEvent);
    }
}
