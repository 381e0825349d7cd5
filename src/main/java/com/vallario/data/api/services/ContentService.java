package com.vallario.data.api.services;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The commerce server's content pages shown in a modal screen (promotion terms and the like).
 */
public interface ContentService {

    /** Answer: key, title, body. */
    @GET("content/modals/{key}")
    Call<JsonObject> getModal(@Path("key") String key);
}
