package com.vallario.data.api.services;

import cart.AddToBagResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import giftcards.GiftCardRequest;
import giftcards.GiftCardResponse;

/**
 * The commerce server's gift card endpoints; each names the gift card API version it speaks.
 */
public interface GiftCardService {
    /** A card's balance and expiry date; the body holds "cardNumber" and "pin". */
    @POST("stores/{store}/giftcards/balance")
    Call<GiftCardResponse> getBalance(@Header("X-Api-Version") String apiVersion, @Path("store") String store,
            @Body Map<String, String> card);

    /** Adds a customised card to the basket the request carries (a new one without); answers the basket. */
    @POST("stores/{store}/giftcards")
    Call<AddToBagResponse> addGiftCard(@Header("X-Api-Version") String apiVersion, @Path("store") String store,
            @Body GiftCardRequest card);
}
