/*
 * Reads each value from a system property on every call and falls back to a fixed default, so
 * nothing is cached and a property set later is seen by the next read. The auth, content and
 * search URLs are all derived from getBaseUrl.
 */
package com.vallario.domain.repositories;

/**
 * The app's base URLs and keys. Each is a setting (a system property) whose default points at the
 * commerce server on this machine; tests and the start command point {@link #BASE_URL_SETTING} at
 * the stand-in server before the Application creates its services.
 */
public class FasciaConfigRepository {
    /** The commerce server's base URL, ending in '/'. */
    public static final String BASE_URL_SETTING = "commerce.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static String setting(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    public String getBaseUrl() {
        String url = setting(BASE_URL_SETTING, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public String getCustomerAuthBaseUrl() {
        return getBaseUrl();
    }

    public String getHomeContentBaseUrl() {
        // Appends to the normalized base, so the result ends in '/' as Retrofit requires.
        return getBaseUrl() + "content/";
    }

    public String getLiveSearchBaseUrl() {
        return getBaseUrl() + "search/";
    }

    /** The gift card API version the app speaks. */
    public String getGiftCardApiVersion() {
        // A string, because it is sent as the X-Api-Version header.
        return setting("commerce.giftCardApiVersion", "2");
    }

    /** Sent with every commerce request. */
    public String getApiKey() {
        return setting("commerce.apiKey", "local-app-key");
    }

    public String getHawkId() {
        return setting("commerce.hawkId", "local-app");
    }

    public String getHawkKey() {
        return setting("commerce.hawkKey", "local-hawk-secret");
    }

    /** The client credentials the access token is requested with. */
    public String getClientId() {
        return setting("commerce.clientId", "local-app");
    }

    public String getClientSecret() {
        return setting("commerce.clientSecret", "local-client-secret");
    }

    /** NONE, BASIC, HEADERS or BODY. */
    public String getHttpLogLevel() {
        // provideHttpLoggingInterceptor passes this to valueOf, which rejects any other value.
        return setting("commerce.httpLog", "BASIC");
    }
}
