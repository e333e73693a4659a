package com.obmerel.iptv;

import android.view.View;

/**
 * One listener class serves many buttons. The variant fixed at construction picks which
 * MainActivity handler a click reaches.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int variant;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int i) {
        this.variant = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Variants 0 to 20 each map to their own handler. 21 and any unmatched value, negatives
        // included, fall to the twenty-second handler. A new handler needs its own case before
        // default. Renumbering existing cases silently retargets every button already built with
        // that variant, because nothing checks the value.
        switch (this.variant) {
            case 0:
                MainActivity.onFirstButtonClick(this.activity, view);
                break;
            case 1:
                MainActivity.onSecondButtonClick(this.activity, view);
                break;
            case 2:
                MainActivity.onThirdButtonClick(this.activity, view);
                break;
            case 3:
                MainActivity.onFourthButtonClick(this.activity, view);
                break;
            case 4:
                MainActivity.onFifthButtonClick(this.activity, view);
                break;
            case 5:
                MainActivity.onSixthButtonClick(this.activity, view);
                break;
            case 6:
                MainActivity.onSeventhButtonClick(this.activity, view);
                break;
            case 7:
                MainActivity.onEighthButtonClick(this.activity, view);
                break;
            case 8:
                MainActivity.onNinthButtonClick(this.activity, view);
                break;
            case 9:
                MainActivity.onTenthButtonClick(this.activity, view);
                break;
            case 10:
                MainActivity.onEleventhButtonClick(this.activity, view);
                break;
            case 11:
                MainActivity.onTwelfthButtonClick(this.activity, view);
                break;
            case 12:
                MainActivity.onThirteenthButtonClick(this.activity, view);
                break;
            case 13:
                MainActivity.onFourteenthButtonClick(this.activity, view);
                break;
            case 14:
                MainActivity.onFifteenthButtonClick(this.activity, view);
                break;
            case 15:
                MainActivity.onSixteenthButtonClick(this.activity, view);
                break;
            case 16:
                MainActivity.onSeventeenthButtonClick(this.activity, view);
                break;
            case 17:
                MainActivity.onEighteenthButtonClick(this.activity, view);
                break;
            case 18:
                MainActivity.onNineteenthButtonClick(this.activity, view);
                break;
            case 19:
                MainActivity.onTwentiethButtonClick(this.activity, view);
                break;
            case 20:
                MainActivity.onTwentyFirstButtonClick(this.activity, view);
                break;
            default:
                MainActivity.onTwentySecondButtonClick(this.activity, view);
                break;
        }
    }
}
