/*
 * Gives the app one shared AppConfig whose getters read SharedPreferences afresh on each call,
 * plus two static shortcuts into the application's FasciaConfigRepository. Values derived from the
 * market, such as iDEAL availability and the default store code, are computed from getMarket, so
 * changing the stored market changes them too.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

import java.util.Locale;

/**
 * The app's market and its settings, kept in the app's "app_config" settings: "market" (a
 * country code, "GB" until set), "multi_country" (the shopper may pick their country),
 * "payment_method_summary" (show the payment method once the customer is saved) and "store_code".
 */
public class AppConfig {
    public static final String SETTINGS = "app_config";
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The commerce server's base URL. */
    public static String getEnvironment() {
        return ((AppContext) AppContext.get()).getFasciaConfigRepository().getBaseUrl();
    }

    /** The key the app's commerce requests are sent with. */
    public static String getApiKey() {
        return ((AppContext) AppContext.get()).getFasciaConfigRepository().getApiKey();
    }

    /**
     * Looked up on each call, so no setting is read until a getter runs.
     */
    private SharedPreferences settings() {
        return AppContext.get().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public String getMarket() {
        return settings().getString("market", "GB");
    }

    public boolean isMultiCountry() {
        return settings().getBoolean("multi_country", false);
    }

    public boolean isFlagOn() {
        return settings().getBoolean("payment_method_summary", false);
    }

    /** iDEAL is a Dutch payment method: it is offered in the Dutch market only. */
    public boolean isIdealAvailable() {
        // Compared ignoring case, so both "NL" and "nl" match.
        return "nl".equalsIgnoreCase(getMarket());
    }

    /** The store the app sells for: "blacks" and the market ("blacksgb") unless set. */
    public String getStoreCode() {
        // For example, market "GB" with no store_code gives "blacksgb". Locale.UK keeps the
        // lowercasing independent of the device language.
        return settings().getString("store_code", "blacks" + getMarket().toLowerCase(Locale.UK));
    }

    /** The name of the config value (ConfigStore) holding the analytics (TaggStar) site key. */
    public String getAnalyticsKey() {
        // Returns the name, not the value; pass it to ConfigStore.getString to read the value.
        return "taggstar.key";
    }
}
