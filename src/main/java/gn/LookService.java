package gn;

import account.Customer;

import an.ResultCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gj.Logger;

import ip.AddToBagResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import product.PriceBreakdown;

import uq.UserContext;

/**
 * The shopper's basket on the commerce server: each answer becomes the current basket, its id kept
 * until the session data is cleared. Callbacks run on the main thread; errors give the HTTP status
 * (0: no answer).
 */
public class LookService {
    private static final String PREFS = "basket_session";
    private static final String KEY_BASKET_ID = "basket_id";
    private static final int NO_ANSWER = 0;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Context context;
    private final OkHttpClient client;
    private final Gson gson;
    private final String baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AddToBagResponse basket;
    private String basketId;

    public LookService(Context context, OkHttpClient client, Gson gson, String baseUrl) {
        this.context = context.getApplicationContext();
        this.client = client;
        this.gson = gson;
        this.baseUrl = baseUrl;
        this.basketId = prefs(this.context).getString(KEY_BASKET_ID, null);
    }

    public AddToBagResponse getBasket() {
        return basket;
    }

    /** The basket is ready for checkout once it has its delivery address. */
    public boolean isBasketReady() {
        return basket != null && basket.getDefaultAddress() != null;
    }

    /** The session: the basket last answered, which after submitOrder holds the placed order. */
    public AddToBagResponse getSessionToken() {
        return basket;
    }

    public void fetchBasket(Context context, UserContext userContext, ResultCallback<AddToBagResponse> callback, String token) {
        send(request(token).get(), callback);
    }

    /** Reads the basket again from the server, as fetchBasket does (forced or not). */
    public void reloadBasket(Context context, UserContext userContext, boolean forced, String token, ResultCallback<AddToBagResponse> callback) {
        fetchBasket(context, userContext, callback, token);
    }

    public void submitOrder(Context context, UserContext userContext, boolean express, PriceBreakdown total, AddToBagResponse bag, Customer customer, ResultCallback<AddToBagResponse> callback) {
        JsonObject body = new JsonObject();
        body.add("customer", gson.toJsonTree(customer));
        body.add("total", gson.toJsonTree(total));
        send(new Request.Builder().url(baseUrl + "basket/" + (bag == null ? basketId : bag.getId()) + "/submit").post(json(body)), callback);
    }

    /** Chooses the delivery option lookupId (with a voucher code) for the basket. */
    public void lookupOptions(UserContext userContext, Context context, String lookupId, String token, PriceBreakdown total, String code, ResultCallback<AddToBagResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("deliveryOptionId", lookupId);
        body.addProperty("code", code);
        body.add("total", gson.toJsonTree(total));
        send(request(token).put(json(body)), callback);
    }

    public void updateDelivery(UserContext userContext, Context context, String addressId, String storeCountry, String token, ResultCallback<AddToBagResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("addressId", addressId);
        body.addProperty("country", storeCountry);
        send(request(token).put(json(body)), callback);
    }

    /** Adds each of the items ([{"sku"}]) in the quantity, to basketId or else the session's basket. */
    public void addToBag(Context context, UserContext userContext, String lookId, String quantity, String items, String basketId, String deepLinkUrl, ResultCallback<AddToBagResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("basketId", basketId != null ? basketId : this.basketId);
        body.addProperty("lookId", lookId);
        body.addProperty("quantity", quantity);
        body.add("items", items == null ? null : JsonParser.parseString(items));
        body.addProperty("deepLink", deepLinkUrl);
        send(new Request.Builder().url(baseUrl + "basket/items").post(json(body)), callback);
    }

    public void clearSession() {
        basket = null;
    }

    /** Forgets the kept basket id: the next bag starts a new basket. */
    public void clearSessionData(Context context) {
        basketId = null;
        prefs(context).edit().remove(KEY_BASKET_ID).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Request.Builder request(String token) {
        return new Request.Builder().url(baseUrl + "basket/" + (token != null ? token : basketId));
    }

    private RequestBody json(JsonObject body) {
        return RequestBody.create(gson.toJson(body), JSON);
    }

    private void send(Request.Builder request, ResultCallback<AddToBagResponse> callback) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logException(e, false);
                mainHandler.post(() -> callback.onError(NO_ANSWER));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        mainHandler.post(() -> callback.onError(response.code()));
                        return;
                    }
                    AddToBagResponse answer = gson.fromJson(body.string(), AddToBagResponse.class);
                    mainHandler.post(() -> {
                        basket = answer;
                        basketId = answer.getId();
                        prefs(context).edit().putString(KEY_BASKET_ID, basketId).apply();
                        callback.onSuccess(answer);
                    });
                }
            }
        });
    }
}
