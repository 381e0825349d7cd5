/*
 * Stamps every request with the API key from the config and, when NetworkRequestHelper holds a
 * locale, with Accept-Language; both replace any value the request already had.
 */
package com.vallario.data.api.interceptors;

import com.vallario.data.common.NetworkRequestHelper;
import com.vallario.domain.repositories.FasciaConfigRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Identifies the app to the commerce server: adds the configured API key and, once one is set,
 * the shopper's locale.
 */
public class CommerceAuthInterceptor implements Interceptor {
    public static final String API_KEY_HEADER = "X-Api-Key";

    private final FasciaConfigRepository config;

    public CommerceAuthInterceptor(FasciaConfigRepository config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The key is read from the config on each request, so a changed setting applies without
        // rebuilding the client.
        Request.Builder request = chain.request().newBuilder().header(API_KEY_HEADER, config.getApiKey());
        String locale = NetworkRequestHelper.INSTANCE.getLocale();
        if (locale != null) {
            request.header("Accept-Language", locale);
        }
        return chain.proceed(request.build());
    }
}
