package com.beltevio.cclubpose;

import android.view.View;

final class MainClickListenerG implements View.OnClickListener {


    private final MainActivity activity;

    private MainClickListenerG(MainActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(MainActivity activity) {
        return new MainClickListenerG(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClearClicked(view);
    }
}
