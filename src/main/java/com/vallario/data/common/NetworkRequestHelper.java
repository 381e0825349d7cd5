/*
 * Holds one process-wide locale that any caller may set and CommerceAuthInterceptor reads on each
 * request; volatile makes a new value visible across threads.
 */
package com.vallario.data.common;

/**
 * The locale the app's requests carry (sent by the commerce auth interceptor once set).
 */
public final class NetworkRequestHelper {
    public static final NetworkRequestHelper INSTANCE = new NetworkRequestHelper();

    private volatile String locale;

    private NetworkRequestHelper() {
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
