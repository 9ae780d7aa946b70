/*
 * The setters store dialog options and return the builder so calls can be chained. show reads
 * these options once and builds three NumberPickers, for year, month and day, inside an
 * AlertDialog. One shared change listener keeps the day picker's upper bound matched to the chosen
 * year and month. The buttons pass the picked date, or the cancellation, to the
 * DateSelectedListener if one is set. Options set after show do not affect a dialog that is
 * already open.
 */
package com.beltevio.cclubpose.util.persiandatepicker;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beltevio.cclubpose.util.persiandatepicker.calendar.PersianDate;

/**
 * Builds and shows a dialog that picks a Persian year, month and day. A year bound of -1 stands
 * for the current year; the years offered span the two bounds.
 */
public class PersianDatePickerBuilder {
    private final Context context;
    private String titleText;
    private String positiveText;
    private String negativeText;
    private int titleColor;
    /**
     * Defaults to today's date, so show preselects today unless setInitialDate is called.
     */
    private PersianDate initialDate = new PersianDate();
    private int minYear = -1;
    private int maxYear = -1;
    private DateSelectedListener listener;

    public PersianDatePickerBuilder(Context context) {
        this.context = context;
    }

    public PersianDatePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public PersianDatePickerBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PersianDatePickerBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PersianDatePickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /** Taken for the caller's chain: the number pickers mark no day */
    public PersianDatePickerBuilder setHighlightToday(boolean highlightToday) {
        return this;
    }

    public PersianDatePickerBuilder setInitialDate(PersianDate initialDate) {
        this.initialDate = initialDate;
        return this;
    }

    public PersianDatePickerBuilder setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    public PersianDatePickerBuilder setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public PersianDatePickerBuilder setDateSelectedListener(DateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        PersianDate today = new PersianDate();
        // With both bounds left unset, the year picker offers only today's year.
        int first = minYear == -1 ? today.getYear() : minYear;
        int last = maxYear == -1 ? today.getYear() : maxYear;
        // min and max put the bounds in order, so a minYear above maxYear still gives a valid
        // range instead of a minimum above the maximum.
        final NumberPicker year = picker(Math.min(first, last), Math.max(first, last));
        final NumberPicker month = picker(1, 12);
        final NumberPicker day = picker(1, 31);
        year.setValue(initialDate.getYear());
        month.setValue(initialDate.getMonth());
        // Shared by the year and month pickers, and it ignores its arguments. On any change it
        // recomputes the day maximum from both current values, because a month's length can depend
        // on the year as well as the month.
        NumberPicker.OnValueChangeListener monthLength =
                (picker, oldValue, newValue) -> day.setMaxValue(PersianDate.daysInMonth(year.getValue(), month.getValue()));
        // Called by hand once, because the listener is attached only below and NumberPicker does
        // not report setValue calls to it. This fits the day maximum to the initial year and month
        // before day.setValue runs.
        monthLength.onValueChange(month, 0, month.getValue());
        day.setValue(initialDate.getDay());
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        // A LinearLayout is horizontal by default, so the three pickers sit side by side in year,
        // month, day order.
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(year);
        pickers.addView(month);
        pickers.addView(day);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(titleColor);
        title.setGravity(Gravity.CENTER);
        // setPadding takes pixels, not dp, so the gap above the title varies with screen density.
        title.setPadding(0, 24, 0, 0);

        return new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(pickers)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    // Starts as today and is then overwritten, so only the picker values reach the
                    // listener.
                    PersianDate picked = new PersianDate();
                    picked.setDate(year.getValue(), month.getValue(), day.getValue());
                    // Without a listener, both buttons only close the dialog.
                    if (listener != null) listener.onDateSelected(picked);
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    if (listener != null) listener.onCancelled();
                })
                .show();
    }

    /**
     * Builds an unattached NumberPicker limited to the inclusive range from min to max.
     */
    private NumberPicker picker(int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }
}
