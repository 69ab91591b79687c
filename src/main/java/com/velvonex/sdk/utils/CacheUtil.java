package com.velvonex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the login screens share while the app runs (the typed email and password, the source
 * screen).
 */
public class CacheUtil {

    /**
     * Tests set this field to null by reflection under the name "instance", so keep that name.
     */
    private static CacheUtil instance;
    /**
     * Memory only: the values are gone when the process ends.
     */
    private final Map<String, String> values = new HashMap<>();

    public static CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
