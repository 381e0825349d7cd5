/*
 * Keeps the chosen language in a private SharedPreferences file, reached through AppContext.get()
 * on every call.
 */
package locale;

import android.content.Context;

import app.AppContext;

/**
 * The language (a country code) the shopper has chosen, kept in the app's settings.
 */
public class LanguageSettings {
    /**
     * Names both the preferences file and the key inside it; getLanguage gives null until
     * setLanguage has run.
     */
    private static final String SETTINGS = "language";

    public String getLanguage() {
        return AppContext.get().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(SETTINGS, null);
    }

    public void setLanguage(String language) {
        AppContext.get().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit().putString(SETTINGS, language).apply();
    }
}
