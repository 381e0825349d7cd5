package com.vallario.data.api.services;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The commerce server's products.
 */
public interface ProductService {

    /** Answer: sku, name, size, price. */
    @GET("products/{sku}")
    Call<JsonObject> getProduct(@Path("sku") String sku);
}
