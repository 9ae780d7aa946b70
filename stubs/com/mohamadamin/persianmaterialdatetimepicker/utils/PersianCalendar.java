// Stand-in for the Persian date/time picker library (com.mohamadamin.persianmaterialdatetimepicker),
// which is not served: a Gregorian calendar that also tells its Persian date, converted by
// android.icu's Persian calendar. The Persian month counts from 0.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    public PersianCalendar() {
    }

    public PersianCalendar(long millis) {
        setTimeInMillis(millis);
    }

    private Calendar persian() {
        Calendar calendar = Calendar.getInstance(android.icu.util.TimeZone.getTimeZone(getTimeZone().getID()), new ULocale("fa_IR@calendar=persian"));
        calendar.setTimeInMillis(getTimeInMillis());
        return calendar;
    }

    public int getPersianYear() {
        return persian().get(Calendar.YEAR);
    }

    public int getPersianMonth() {
        return persian().get(Calendar.MONTH);
    }

    public int getPersianDay() {
        return persian().get(Calendar.DAY_OF_MONTH);
    }
}
