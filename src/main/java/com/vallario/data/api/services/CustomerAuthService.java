package com.vallario.data.api.services;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The commerce server's access tokens.
 */
public interface CustomerAuthService {

    /** Body: grantType, clientId, clientSecret. Answer: accessToken, tokenType, expiresIn. */
    @POST("oauth/token")
    Call<JsonObject> getAccessToken(@Body JsonObject body);
}
