/*
 * Click listener that forwards each click, with its view, to MainActivity.onClearClicked.
 * Instances come only from the static create factory.
 */
package com.beltevio.cclubpose;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {


    private final MainActivity activity;

    private ClearClickListener(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new ClearClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClearClicked(view);
    }
}
