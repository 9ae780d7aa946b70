/*
 * Click listener that forwards each click and its view to MainActivity.onSearchClicked. The
 * private constructor makes create the only way to build one.
 */
package com.beltevio.cclubpose;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {


    private final MainActivity activity;

    private SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new SearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClicked(view);
    }
}
