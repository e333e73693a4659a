package com.obmerel.iptv;

import android.view.View;

public final class ViewRunnable implements Runnable {
    public final int variant;
    public final View view;

    public ViewRunnable(View view, int i) {
        this.variant = i;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 runs the first view task, and every other value runs the second, on the same
        // view.
        switch (this.variant) {
            case 0:
                MainActivity.runFirstViewTask(this.view);
                break;
            default:
                MainActivity.runSecondViewTask(this.view);
                break;
        }
    }
}
