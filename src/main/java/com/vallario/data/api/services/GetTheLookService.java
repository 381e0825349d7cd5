package com.vallario.data.api.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import looks.LookResult;

/**
 * The commerce server's Get The Look endpoints.
 */
public interface GetTheLookService {

    /** The first {@code amount} looks, and how many there are. */
    @GET("looks")
    Call<LookResult> getLooks(@Query("amount") String amount);

    /** The looks carrying the tag, and how many. */
    @GET("looks/tag/{tag}")
    Call<LookResult> getTaggedLooks(@Path("tag") String tag);
}
