/*
 * Checked-change listener that forwards each change of a compound button to
 * MainActivity.onSexChanged, with the button and its new checked state. Instances come only from
 * create.
 */
package com.beltevio.cclubpose;

import android.widget.CompoundButton;

final class SexChangeListener implements CompoundButton.OnCheckedChangeListener {


    private final MainActivity activity;

    private SexChangeListener(MainActivity activity) {
        this.activity = activity;
    }


    public static CompoundButton.OnCheckedChangeListener create(MainActivity activity) {
        return new SexChangeListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSexChanged(buttonView, isChecked);
    }
}
