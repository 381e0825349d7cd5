/*
 * Adds a bearer token to outgoing requests, reading it from the shared TokenAuthenticator on every
 * call so that later requests use a renewed token.
 */
package com.vallario.data.api.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the access token the authenticator holds, when it holds one, as a Bearer authorization.
 */
public class AccessTokenAuthInterceptor implements Interceptor {
    private final TokenAuthenticator authenticator;

    public AccessTokenAuthInterceptor(TokenAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = authenticator.getAccessToken();
        // With no token yet the request goes out bare, and the 401 answer lets TokenAuthenticator
        // fetch one. A header set by the caller is never replaced.
        if (token == null || request.header("Authorization") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
