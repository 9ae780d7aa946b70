/*
 * Saves and loads string-map records under three fixed keys, "info", "factor" and "factor_credit",
 * through objects of the com.a.a package, keeping its files under an "Objects" folder in the app's
 * cache directory. Every save and load first calls initCache, so the fields are rebuilt on each
 * use and no separate setup call is needed. saveInfo and saveFactor merge the new map into what is
 * already stored, while saveFactorCredit passes its map unchanged.
 */
package com.beltevio.cclubpose.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public class CacheManager {
    /**
     * Created lazily by getInstance without synchronization; callers on different threads at once
     * could each create one.
     */
    public static CacheManager instance;

    private com.a.a.c_2 diskCache;
    private com.a.a.a_2 storage;
    private File cacheDir = null;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Although it declares Exception, it catches every Exception itself, so on failure the fields
     * keep their earlier values, which are null on the first call.
     */
    public void initCache(Context context) throws Exception {
        try {
            // The path ends with a separator, for example <cacheDir>/Objects/.
            String cachePath = context.getCacheDir().getPath().concat(File.separator).concat("Objects").concat(File.separator);
            cacheDir = new File(cachePath);
            diskCache = new com.a.a.c_2(cacheDir, 1, 1024 * 1024 * 20);
            storage = com.a.a.a_2.a(diskCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveInfo(final Context context, HashMap<String, HashMap<String, String>> object) {

        try {
            initCache(context);
            // Merge step: the stored map gets the new entries via putAll, so outer keys in the new
            // map replace whole inner maps. Stored {a:{x}, b:{y}} plus new {b:{z}} gives {a:{x},
            // b:{z}}. A null argument skips the load, and a failed load leaves only the new map to
            // be passed on.
            HashMap<String, HashMap<String, String>> kept = object == null ? null : loadInfo(context);
            if (kept != null) {
                kept.putAll(object);
                object = kept;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callback overrides only write an error-level log line; nothing is returned to the
        // caller, who cannot tell success from failure.
        storage.a("info", object, new com.a.a.d_2() {
            @Override
            public void a() {
                Log.e("onSuccess", "adw");
            }

            @Override
            public void a(Exception exception) {
                Log.e("dwdwa", "adw");
            }
        });
    }

    /**
     * Returns null when nothing comes back for "info". The cast is unchecked, so a mismatched
     * stored shape surfaces as a ClassCastException where the inner maps are used.
     */
    public HashMap<String, HashMap<String, String>> loadInfo(final Context context) throws Exception {
        initCache(context);

        Type type = new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType();

        Object stored = storage.a("info", String.class, type);

        if (stored != null) {
            return (HashMap<String, HashMap<String, String>>) stored;
        } else {
            return null;
        }
    }

    /**
     * Passes the map without merging, so any earlier "factor_credit" content is not combined with
     * it.
     */
    public void saveFactorCredit(final Context context, HashMap<String, HashMap<String, String>> object) {

        try {
            initCache(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        storage.a("factor_credit", object, new com.a.a.d_2() {
            @Override
            public void a() {
                Log.e("onSuccess", "adw");
            }

            @Override
            public void a(Exception exception) {
                Log.e("dwdwa", "adw");
            }
        });
    }

    public void saveFactor(final Context context, HashMap<String, HashMap<String, String>> object) {

        try {
            initCache(context);
            // Same merge as saveInfo, but against the "factor" record.
            HashMap<String, HashMap<String, String>> kept = object == null ? null : loadFactor(context);
            if (kept != null) {
                kept.putAll(object);
                object = kept;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        storage.a("factor", object, new com.a.a.d_2() {
            @Override
            public void a() {
                Log.e("onSuccess", "adw");
            }

            @Override
            public void a(Exception exception) {
                Log.e("dwdwa", "adw");
            }
        });
    }

    public HashMap<String, HashMap<String, String>> loadFactor(final Context context) throws Exception {
        initCache(context);

        Type type = new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType();

        Object stored = storage.a("factor", String.class, type);

        if (stored != null) {
            return (HashMap<String, HashMap<String, String>>) stored;
        } else {
            return null;
        }
    }
}
