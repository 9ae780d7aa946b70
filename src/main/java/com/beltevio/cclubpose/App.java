/*
 * Records itself as the process-wide instance when the application is created, and installs a
 * default Calligraphy font configuration for the app's text.
 */
package com.beltevio.cclubpose;

import android.app.Application;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
    private static App instance;
    // default location of a person that has none; no default is configured
    public static Double defaultLatitude;
    public static Double defaultLongitude;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until onCreate has run, so code must not call it before the
        // application exists.
        instance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iran_sans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
