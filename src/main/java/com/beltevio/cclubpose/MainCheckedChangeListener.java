package com.beltevio.cclubpose;

import android.widget.CompoundButton;

final class MainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {


    private final MainActivity activity;

    private MainCheckedChangeListener(MainActivity activity) {
        this.activity = activity;
    }


    public static CompoundButton.OnCheckedChangeListener create(MainActivity activity) {
        return new MainCheckedChangeListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSexChanged(buttonView, isChecked);
    }
}
