package com.obmerel.iptv;

public final class ActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int argument;
    public final int variant;

    public ActivityRunnable(MainActivity mainActivity, int i, int i2) {
        this.activity = mainActivity;
        this.argument = i;
        this.variant = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 runs the first indexed task, and every other value runs the second. The
        // argument is passed on unchanged.
        switch (this.variant) {
            case 0:
                MainActivity.runFirstIndexedTask(this.activity, this.argument);
                break;
            default:
                MainActivity.runSecondIndexedTask(this.activity, this.argument);
                break;
        }
    }
}
