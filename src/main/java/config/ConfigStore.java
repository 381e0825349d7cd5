/*
 * Wraps System.getProperty behind a singleton. Every read goes straight to the current system
 * properties, so nothing is cached.
 */
package config;

/**
 * The app's remote-config values. Each is a setting (a system property of the given name); unset
 * ones are null.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {}

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return System.getProperty(key);
    }
}
