/*
 * Sends gift card balance lookups and gift card additions through Retrofit and turns each answer
 * into a success value or an error value. Both public methods build a call for the config's API
 * version and hand it to send. send checks connectivity, enqueues the call, maps the HTTP result
 * and posts to the main looper. The balance path parses error bodies into ApiError, while the card
 * path keeps raw status codes.
 */
package giftcards;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.vallario.data.api.services.GiftCardService;
import com.vallario.data.common.NetworkStatus;
import com.vallario.domain.repositories.FasciaConfigRepository;

import api.ResultCallback;

import api.ApiError;
import logging.Logger;

import cart.AddToBagResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.UserContext;

/**
 * Gift card balances and customised cards for the basket, from the commerce server's gift card API
 * in the config's API version (the server answers 426 to one it no longer serves). Callbacks run on
 * the main thread; an error is OFFLINE or API_VERSION_UNSUPPORTED, else the server's ApiError for a
 * balance and the HTTP status for a card.
 */
public class GiftCardRepository {
    /**
     * Both values lie below any HTTP status, so they share one error channel with status codes;
     * API_VERSION_UNSUPPORTED stands in for 426.
     */
    public static final int OFFLINE = 1;
    public static final int API_VERSION_UNSUPPORTED = 2;
    private static final int HTTP_UPGRADE_REQUIRED = 426;

    private final GiftCardService service;
    private final Gson gson;
    private final FasciaConfigRepository config;
    private final NetworkStatus networkStatus;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GiftCardRepository(GiftCardService service, Gson gson, FasciaConfigRepository config, NetworkStatus networkStatus) {
        this.service = service;
        this.gson = gson;
        this.config = config;
        this.networkStatus = networkStatus;
    }

    public void getBalance(UserContext userContext, String store, String number, String pin, GiftCardCallback callback) {
        Map<String, String> card = new HashMap<>();
        card.put("cardNumber", number);
        card.put("pin", pin);
        send(service.getBalance(config.getGiftCardApiVersion(), store, card), callback::onSuccess,
                callback::onError, true);
    }

    /** Adds the card to the basket its request carries; answers with that basket. */
    public void addGiftCard(String store, GiftCardRequest card, ResultCallback<AddToBagResponse> callback) {
        // send gets apiError false here, so the error is always OFFLINE, API_VERSION_UNSUPPORTED
        // or a status code, all Integers, and the cast holds.
        send(service.addGiftCard(config.getGiftCardApiVersion(), store, card), callback::onSuccess,
                error -> callback.onError((Integer) error), false);
    }

    /** Sends the call when online; a server error is read as an ApiError (apiError) or left as its status. */
    private <T> void send(Call<T> call, Consumer<T> onSuccess, Consumer<Object> onError, boolean apiError) {
        // Without a network the call is never enqueued, and onError runs at once on the calling
        // thread rather than through mainHandler.
        if (!networkStatus.isOnline()) {
            onError.accept(OFFLINE);
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // For example, 426 gives API_VERSION_UNSUPPORTED; a 404 gives a parsed ApiError
                // for a balance and the Integer 404 for a card.
                Object error = response.isSuccessful() ? null : response.code() == HTTP_UPGRADE_REQUIRED ? API_VERSION_UNSUPPORTED
                        : apiError ? gson.fromJson(response.errorBody().charStream(), ApiError.class) : response.code();
                mainHandler.post(() -> {
                    if (error == null) {
                        onSuccess.accept(response.body());
                    } else {
                        onError.accept(error);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A transport failure is logged as non-fatal and reported as OFFLINE, the same
                // value the connectivity check gives.
                Logger.logException(new Exception(t), false);
                mainHandler.post(() -> onError.accept(OFFLINE));
            }
        });
    }
}
