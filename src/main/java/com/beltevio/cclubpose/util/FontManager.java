/*
 * Loads two Iran Sans typefaces from assets once and shares them, and converts ASCII digits in a
 * string to the digit strings in persianDigits. getInstance creates the singleton on first call,
 * and PersianTextView relies on both the typeface getter and the static digit converter.
 */
package com.beltevio.cclubpose.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds Typeface for Persian Iran Sans font and provides a converter for English
 * digits to Persian.
 */
public class FontManager {
    private static FontManager instance;
    /**
     * Static, and set only when the single instance is constructed, so a typeface is available
     * only after getInstance has run once.
     */
    private static Typeface iranSans;
    private static Typeface iranSansMedium;

    private FontManager(Context context) {
        iranSans = Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans.ttf");
        iranSansMedium = Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_medium.ttf");
    }

    /**
     * Synchronized, so parallel first calls still load the assets once; the context is used only
     * on that first call.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
        }
        return instance;
    }

    public Typeface getIranSans() {
        return iranSans;
    }

    private static String[] persianDigits = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};

    /**
     * Builds the result one character at a time. An empty string returns "" and a null argument
     * throws NullPointerException at length().
     */
    public static String toPersianDigits(String input) {
        String output = "";
        if ("".equals(input)) {
            return output;
        }
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            // Each ASCII digit indexes persianDigits by its value, so "12:05" takes entries 1, 2,
            // 0 and 5 and keeps the colon.
            if ('0' <= c && c <= '9') {
                int number = Integer.parseInt(String.valueOf(c));
                output += persianDigits[number];
            } else if (c == 1643) {
                output += '،';
            } else {
                output += c;
            }
        }
        return output;
    }
}
