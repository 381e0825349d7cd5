/*
 * Posts a promotion code to the commerce server through CommerceRequests and only logs the
 * outcome, so the caller gets no result back. create builds the request helper from the
 * application's non-authenticated OkHttp client, its Gson with type adapters and the given
 * environment.
 */
package promotion;

import android.content.Context;
import android.util.Log;

import app.AppContext;

import com.jd.vallario.ui.checkout.Checkout;
import com.vallario.data.api.CommerceRequests;

import java.util.Collections;
import java.util.Map;

import api.ResultCallback;

/**
 * Applies promotion codes at checkout, on the server of the given environment (its base URL),
 * through the app's client, which sends the app's API key.
 */
public class PromoService {
    private final CommerceRequests requests;

    private PromoService(CommerceRequests requests) {
        this.requests = requests;
    }

    public static PromoService create(String environment, String apiKey) {
        // AppContext.get() is cast to AppContext, so this needs the running Application to be one.
        AppContext app = (AppContext) AppContext.get();
        return new PromoService(new CommerceRequests(app.getNonAuthOkHttpClient(), app.getGsonWithTypeAdapters(), environment));
    }

    /** Sends the code for the checkout; the server's answer (the promotion, or why not) is logged. */
    public void applyPromoCode(Context context, Checkout checkout, String code) {
        // The body is a one-entry map such as {"code": "SAVE10"}. The answer is read as a raw Map,
        // so the description is looked up by key and may be null.
        requests.post("checkout/promotions", Collections.singletonMap("code", code), Map.class, new ResultCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> promotion) {
                Log.i("PromoService", "promotion " + code + " applied: " + promotion.get("description"));
            }

            @Override
            public void onError(int error) {
                // A refusal is only logged with its numeric code; nothing reaches the shopper or
                // the checkout.
                Log.i("PromoService", "promotion " + code + " refused: " + error);
            }
        });
    }
}
