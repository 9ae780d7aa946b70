// Stand-in for the object storage library under com.a.a: keeps objects as JSON (Gson) in a c_2
// disk cache.
package com.a.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class a_2 {
    private final c_2 cache;
    private final Gson gson = new Gson();

    private a_2(c_2 cache) {
        this.cache = cache;
    }

    public static a_2 a(c_2 cache) {
        return new a_2(cache);
    }

    /** Writes the object (null too) under the key and reports to the callback. */
    public void a(String key, Object object, d_2 callback) {
        try {
            cache.write(key, gson.toJson(object));
        } catch (Exception e) {
            callback.a(e);
            return;
        }
        callback.a();
    }

    /** Reads the object kept under the key as the type, or null when nothing is kept. */
    public Object a(String key, Class<?> keptAs, Type type) throws Exception {
        String json = cache.read(key);
        return json == null ? null : gson.fromJson(json, type);
    }
}
