/*
 * Click listener that forwards each click and its view to MainActivity.onSubmitClicked. The
 * activity is fixed when create builds the listener.
 */
package com.beltevio.cclubpose;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {


    private final MainActivity activity;

    private SubmitClickListener(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new SubmitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClicked(view);
    }
}
