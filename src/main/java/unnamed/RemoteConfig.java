/*
 * A lazily created, process-wide wrapper over the Firebase Remote Config singleton that turns
 * unset or empty values into defaults the caller supplies.
 */
package unnamed;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * String settings from Firebase Remote Config, each with a built-in fallback.
 */
public class RemoteConfig {

    private static RemoteConfig instance;

    private final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

    /**
     * Synchronized, so two threads cannot each create an instance.
     */
    public static synchronized RemoteConfig getInstance() {

        if (instance == null)
            instance = new RemoteConfig();
        return instance;
    }

    /**
     * Remote Config gives an empty string for a key that it does not hold, so empty means unset.
     */
    public String get(String key, String defaultValue) {

        String value = config.getString(key);
        // A value set remotely to the empty string also yields the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

}
