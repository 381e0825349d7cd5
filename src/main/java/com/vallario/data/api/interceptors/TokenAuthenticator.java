/*
 * Keeps the shared access token and renews it when the server answers 401. OkHttp calls
 * authenticate with the failed response. It fetches a token through CustomerAuthService with the
 * config's client id and secret, stores it in the volatile field that AccessTokenAuthInterceptor
 * reads, and returns the request again with the new bearer header.
 */
package com.vallario.data.api.interceptors;

import com.google.gson.JsonObject;
import com.vallario.data.api.services.CustomerAuthService;
import com.vallario.domain.repositories.FasciaConfigRepository;

import java.io.IOException;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 by requesting a new access token with the app's client credentials and repeating
 * the request with it, once. Holds the current token for {@link AccessTokenAuthInterceptor}.
 */
public class TokenAuthenticator implements Authenticator {
    private final FasciaConfigRepository config;
    /**
     * The service is built on the client this authenticator belongs to, so it is fetched lazily
     * through a Provider.
     */
    private final Provider<CustomerAuthService> authService;
    private volatile String accessToken;

    public TokenAuthenticator(FasciaConfigRepository config, Provider<CustomerAuthService> authService) {
        this.config = config;
        this.authService = authService;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public synchronized Request authenticate(Route route, Response response) throws IOException {
        // A prior response means this request was already retried once; returning null gives up
        // and hands the 401 to the caller.
        if (response.priorResponse() != null) {
            return null;
        }
        String sent = response.request().header("Authorization");
        // The lock plus this check let concurrent 401s share one renewal. If another thread
        // already stored a token different from the one this request sent, that token is reused
        // without a new fetch.
        if (accessToken == null || ("Bearer " + accessToken).equals(sent)) {
            JsonObject body = new JsonObject();
            body.addProperty("grantType", "client_credentials");
            body.addProperty("clientId", config.getClientId());
            body.addProperty("clientSecret", config.getClientSecret());
            // Runs synchronously on the calling thread while the lock is held.
            retrofit2.Response<JsonObject> answer = authService.get().getAccessToken(body).execute();
            // Returning null ends the retry, and the original 401 reaches the caller.
            if (!answer.isSuccessful() || answer.body() == null || !answer.body().has("accessToken")) {
                return null;
            }
            accessToken = answer.body().get("accessToken").getAsString();
        }
        return response.request().newBuilder().header("Authorization", "Bearer " + accessToken).build();
    }
}
