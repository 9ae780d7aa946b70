/*
 * Click listener that forwards every click and its view to MainActivity.onDateFactorClicked. It
 * keeps only the activity given to the create factory.
 */
package com.beltevio.cclubpose;

import android.view.View;

final class DateFactorClickListener implements View.OnClickListener {


    private final MainActivity activity;

    private DateFactorClickListener(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new DateFactorClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDateFactorClicked(view);
    }
}
