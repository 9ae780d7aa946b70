/*
 * Reads and writes the app's small persistent values, such as the header, serial, session,
 * password, code, branch, username and three flags, all in one private SharedPreferences file.
 * Each accessor accepts a null context and falls back to App.getInstance(). ApiClient reads the
 * header as the request "ticket", and AppUtils.logout overwrites it.
 */
package com.beltevio.cclubpose.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltevio.cclubpose.App;

public class PreferenceHelper {

    /**
     * Every accessor reads and writes the same "defaultPreferences" file, so key names must stay
     * unique across all of them.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
    }

    public static void setHeader(Context context, String header) {
        if (context == null)
            context = App.getInstance();
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new value.
        getPrefs(context).edit().putString("header", header).apply();
    }

    /**
     * Returns "" when no header has been saved.
     */
    public static String getHeader(Context context) {
        if (context == null)
            return getPrefs(App.getInstance()).getString("header", "");
        else
            return getPrefs(context).getString("header", "");
    }

    public static void setSerial(Context context, String serial) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putString("serial", serial).apply();
    }

    public static String getSerial(Context context) {
        if (context == null)
            return getPrefs(App.getInstance()).getString("serial", "");
        else
            return getPrefs(context).getString("serial", "");
    }

    public static String getSession(Context context) {
        if (context == null)
            return getPrefs(App.getInstance()).getString("session", "");
        else
            return getPrefs(context).getString("session", "");
    }

    public static void setSession(Context context, String session) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putString("session", session).apply();
    }

    public static String getPass(Context context) {
        if (context == null)
            return getPrefs(App.getInstance()).getString("pass", "");
        else
            return getPrefs(context).getString("pass", "");
    }

    public static void setPass(Context context, String pass) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putString("pass", pass).apply();
    }

    /**
     * Stored as a long primitive, so the Long is unboxed here before it is written.
     */
    public static void setCode(Context context, Long code) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putLong("code", code).apply();
    }

    /**
     * Returns 0 when no code has been saved; getBranch uses the same default.
     */
    public static Long getCode(Context context) {
        if (context == null)
            return getPrefs(App.getInstance()).getLong("code", 0L);
        else
            return getPrefs(context).getLong("code", 0L);
    }

    public static void setBranch(Context context, Long branch) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putLong("branch", branch).apply();
    }

    public static Long getBranch(Context context) {
        if (context == null)
            return getPrefs(App.getInstance()).getLong("branch", 0L);
        else
            return getPrefs(context).getLong("branch", 0L);
    }

    public static void setUsername(Context context, String username) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putString("username", username).apply();
    }

    public static String getUsername(Context context) {
        if (context == null)
            return getPrefs(App.getInstance()).getString("username", "");
        else
            return getPrefs(context).getString("username", "");
    }

    public static boolean isInvite(Context context) {
        if (context == null)
            context = App.getInstance();
        return getPrefs(context).getBoolean("invite", false);
    }

    public static void setInvite(Context context, boolean invite) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putBoolean("invite", invite).apply();
    }


    /**
     * Unlike the other flags, "save" defaults to true when it has never been set; "invite" and
     * "show" default to false.
     */
    public static boolean isSave(Context context) {
        if (context == null)
            context = App.getInstance();
        return getPrefs(context).getBoolean("save", true);
    }

    public static void setSave(Context context, boolean save) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putBoolean("save", save).apply();
    }

    public static boolean isShow(Context context) {
        if (context == null)
            context = App.getInstance();
        return getPrefs(context).getBoolean("show", false);
    }

    public static void setShow(Context context, boolean save) {
        if (context == null)
            context = App.getInstance();
        getPrefs(context).edit().putBoolean("show", save).apply();
    }
}
