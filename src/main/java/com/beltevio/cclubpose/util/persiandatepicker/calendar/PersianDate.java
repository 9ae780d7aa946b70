package com.beltevio.cclubpose.util.persiandatepicker.calendar;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

/**
 * A date of the Persian (Solar Hijri) calendar; months count from 1.
 */
public class PersianDate {
    static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    private int year;
    private int month;
    private int day;

    /** Today's date */
    public PersianDate() {
        Calendar today = Calendar.getInstance(PERSIAN);
        // the wall clock, as the app's other dates take it
        today.setTimeInMillis(System.currentTimeMillis());
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The number of days of a month of a year */
    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(PERSIAN);
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
