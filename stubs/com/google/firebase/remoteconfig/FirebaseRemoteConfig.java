/*
 * getInstance needs no initialized FirebaseApp here, unlike Firebase, whose getInstance throws
 * IllegalStateException without one.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which is not served here: it asks no server and holds only
 * the values that a run or a test gives through setDefaults.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private volatile Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {

        return instance;
    }

    /**
     * Replaces the values held before.
     */
    public void setDefaults(Map<String, Object> defaults) {

        values = new HashMap<>(defaults);
    }

    /**
     * An empty string for a key with no value, as Firebase gives.
     */
    public String getString(String key) {

        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

}
