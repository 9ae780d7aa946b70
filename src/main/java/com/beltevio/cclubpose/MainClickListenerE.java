package com.beltevio.cclubpose;

import android.view.View;

final class MainClickListenerE implements View.OnClickListener {


    private final MainActivity activity;

    private MainClickListenerE(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new MainClickListenerE(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClicked(view);
    }
}
