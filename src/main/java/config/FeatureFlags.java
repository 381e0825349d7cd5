/*
 * Each flag getter reads one boolean from SharedPreferences at call time through get, so a flag
 * written elsewhere takes effect on the next check.
 */
package config;

import android.content.Context;

import app.AppContext;

/**
 * Features switched on or off for this app, kept in the app's "feature_flags" settings (all off
 * until set).
 */
public class FeatureFlags {
    public static final String SETTINGS = "feature_flags";
    private static final FeatureFlags INSTANCE = new FeatureFlags();

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    /**
     * A missing key reads as false, and all flags share the one settings file.
     */
    private boolean get(String key) {
        return AppContext.get().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** The loyalty wallet in checkout. */
    public boolean isEnabled() {
        // Stored under the key "wallet".
        return get("wallet");
    }

    public boolean isIdealEnabled() {
        return get("ideal");
    }

    public boolean isHoolahEnabled() {
        return get("hoolah");
    }

    public boolean isFpxEnabled() {
        return get("fpx");
    }

    public boolean isRelyEnabled() {
        return get("rely");
    }
}
