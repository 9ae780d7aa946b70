/*
 * Callback for the date picker: receives either the chosen PersianDate or word that picking was
 * cancelled.
 */
package com.beltevio.cclubpose.util.persiandatepicker;

import com.beltevio.cclubpose.util.persiandatepicker.calendar.PersianDate;

public interface DateSelectedListener {

    void onDateSelected(PersianDate persianDate);

    void onCancelled();
}
