package com.beltevio.cclubpose;

import android.view.View;

final class MainClickListenerF implements View.OnClickListener {


    private final MainActivity activity;

    private MainClickListenerF(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new MainClickListenerF(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDateFactorClicked(view);
    }
}
