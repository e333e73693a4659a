package com.obmerel.iptv;

/**
 * A single class stands in for eleven separate Runnables. Instances share the activity and differ
 * only by variant.
 */
public final class MainRunnable implements Runnable {
    public final int variant;
    public final MainActivity activity;

    public MainRunnable(MainActivity mainActivity, int i) {
        this.variant = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 runs the data-loaded callback rather than a MainActivity task. Variants 1 to 9
        // run the first through ninth tasks, and 10 or any other value runs the tenth.
        switch (this.variant) {
            case 0:
                MainActivity$loadData$1.onDataLoaded(this.activity);
                break;
            case 1:
                MainActivity.runFirstTask(this.activity);
                break;
            case 2:
                MainActivity.runSecondTask(this.activity);
                break;
            case 3:
                MainActivity.runThirdTask(this.activity);
                break;
            case 4:
                MainActivity.runFourthTask(this.activity);
                break;
            case 5:
                MainActivity.runFifthTask(this.activity);
                break;
            case 6:
                MainActivity.runSixthTask(this.activity);
                break;
            case 7:
                MainActivity.runSeventhTask(this.activity);
                break;
            case 8:
                MainActivity.runEighthTask(this.activity);
                break;
            case 9:
                MainActivity.runNinthTask(this.activity);
                break;
            default:
                MainActivity.runTenthTask(this.activity);
                break;
        }
    }
}
