package com.beltevio.cclubpose;

import android.view.View;

final class MainClickListenerD implements View.OnClickListener {


    private final MainActivity activity;

    private MainClickListenerD(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new MainClickListenerD(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClicked(view);
    }
}
