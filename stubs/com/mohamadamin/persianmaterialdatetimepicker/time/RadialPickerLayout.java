// Stand-in for the Persian date/time picker library, which is not served: the view that picks
// an hour and a minute.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class RadialPickerLayout extends LinearLayout {
    final NumberPicker hour;
    final NumberPicker minute;

    public RadialPickerLayout(Context context, int hourOfDay, int minuteOfHour, boolean is24Hour) {
        super(context);
        setGravity(Gravity.CENTER);
        hour = new NumberPicker(context);
        hour.setMinValue(is24Hour ? 0 : 1);
        hour.setMaxValue(is24Hour ? 23 : 12);
        hour.setValue(hourOfDay);
        minute = new NumberPicker(context);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(minuteOfHour);
        addView(hour);
        addView(minute);
    }
}
