package com.vallario.data.api.services;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The commerce server's newsletter sign-up.
 */
public interface NewsletterService {

    /** Body: email. Answer: email, message (the text to show the shopper). */
    @POST("newsletter/subscriptions")
    Call<JsonObject> subscribe(@Body JsonObject body);
}
