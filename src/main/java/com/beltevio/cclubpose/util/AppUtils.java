/*
 * Holds static helpers used across screens. logout clears the stored header and restarts at
 * SplashActivity in a fresh task. formatDateTime renders a timestamp as a Persian-calendar string.
 * setTintedBackground recolors a drawable resource and sets it as a view's background.
 */
package com.beltevio.cclubpose.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.beltevio.cclubpose.SplashActivity;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class AppUtils {
    private static boolean permissionsRequested = false;
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static void logout(Context context) {
        // Clears the header before leaving, so later ApiClient calls send an empty "ticket".
        PreferenceHelper.setHeader(context, "");

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing activities of the task, so Back
        // cannot return to a screen from before logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Produces "year/MM/dd-HH:mm", zero-padding month, day, hour and minute to two digits. The
     * code adds 1 to getPersianMonth, so a month value of 0 with day 5 at 9:07 prints as
     * year/01/05-09:07. Hours and minutes come from the underlying Date in the device's default
     * time zone.
     */
    public static String formatDateTime(long dateInMillis) {
        PersianCalendar persianCalendar = new PersianCalendar(dateInMillis);
        String month = "";
        if (persianCalendar.getPersianMonth() + 1 > 0 && persianCalendar.getPersianMonth() + 1 < 10)
            month = "0" + (persianCalendar.getPersianMonth() + 1);
        else
            month = String.valueOf(persianCalendar.getPersianMonth() + 1);

        String day = "";
        if (persianCalendar.getPersianDay() > 0 && persianCalendar.getPersianDay() < 10)
            day = "0" + persianCalendar.getPersianDay();
        else
            day = String.valueOf(persianCalendar.getPersianDay());

        String hour = "";
        if (persianCalendar.getTime().getHours() >= 0 && persianCalendar.getTime().getHours() < 10)
            hour = "0" + (persianCalendar.getTime().getHours());
        else
            hour = String.valueOf(persianCalendar.getTime().getHours());

        String minute = "";
        if (persianCalendar.getTime().getMinutes() >= 0 && persianCalendar.getTime().getMinutes() < 10)
            minute = "0" + persianCalendar.getTime().getMinutes();
        else
            minute = String.valueOf((persianCalendar.getTime().getMinutes()));

        return String.valueOf(persianCalendar.getPersianYear()) + "/" + month + "/"
                + day + "-"
                + hour + ":"
                + minute;
    }

    /**
     * Applies the color with SRC_ATOP, which keeps the drawable's shape and alpha but replaces its
     * color. Any exception, such as an unknown resource id, is only printed and leaves the view's
     * background unchanged.
     */
    public static void setTintedBackground(Resources r, View view, int colorId, int drawableId) {
        Drawable drawable = null;
        try {
            drawable = r.getDrawable(drawableId);
            assert drawable != null;
            drawable.setColorFilter(r.getColor(colorId), PorterDuff.Mode.SRC_ATOP);
            view.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
