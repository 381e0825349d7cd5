/*
 * Sends basket reads, edits, additions and order submission to the commerce server. It keeps the
 * last basket answered in memory and its id in private shared preferences. Every call that expects
 * a basket goes through keeping, so each answer replaces the current basket and saves its id
 * again. Requests name the basket by an explicit token when one is given, otherwise by the kept
 * id, which the constructor reloads so it lasts across restarts. clearSession drops only the
 * in-memory basket, and clearSessionData drops only the id.
 */
package basket;

import account.Customer;

import api.ResultCallback;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.vallario.data.api.CommerceRequests;

import cart.AddToBagResponse;

import java.util.HashMap;
import java.util.Map;

import product.PriceBreakdown;

import session.UserContext;

/**
 * The shopper's basket on the commerce server: each answer becomes the current basket, its id kept
 * until the session data is cleared. Callbacks and error codes are CommerceRequests' (the main
 * thread; the server's error code or the HTTP status, 0: no answer).
 */
public class LookService {
    /**
     * The preferences file and key that hold the basket id between app runs.
     */
    private static final String PREFS = "basket_session";
    private static final String KEY_BASKET_ID = "basket_id";

    private final Context context;
    private final CommerceRequests requests;
    private AddToBagResponse basket;
    private String basketId;

    public LookService(Context context, CommerceRequests requests) {
        // Holds the application context rather than the one passed in, and uses it for later
        // preference writes.
        this.context = context.getApplicationContext();
        this.requests = requests;
        // Null until some answer has been kept, and again after clearSessionData.
        this.basketId = prefs(this.context).getString(KEY_BASKET_ID, null);
    }

    public AddToBagResponse getBasket() {
        return basket;
    }

    /**
     * The basket is ready for checkout once it has its delivery address, flagged default as the
     * session's address it came from is (the checkout then has it selected).
     */
    public boolean isBasketReady() {
        // Each check guards the next, so a basket with no address gives false instead of throwing.
        return basket != null && basket.getDefaultAddress() != null && basket.getDefaultAddress().isDefaultAddress();
    }

    /** The session: the basket last answered, which after submitOrder holds the placed order. */
    public AddToBagResponse getSessionToken() {
        // Returns the same object as getBasket.
        return basket;
    }

    public void fetchBasket(Context context, UserContext userContext, ResultCallback<AddToBagResponse> callback, String token) {
        // Sends a GET to basket/<token>, or to basket/<kept id> when token is null. The answer
        // becomes the current basket.
        requests.get(path(token), AddToBagResponse.class, keeping(callback));
    }

    /** Reads the basket again from the server, as fetchBasket does (forced or not). */
    public void reloadBasket(Context context, UserContext userContext, boolean forced, String token, ResultCallback<AddToBagResponse> callback) {
        fetchBasket(context, userContext, callback, token);
    }

    public void submitOrder(Context context, UserContext userContext, boolean express, PriceBreakdown total, AddToBagResponse bag, Customer customer, ResultCallback<AddToBagResponse> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("customer", customer);
        body.put("total", total);
        // With bag null the path falls back to the kept id, giving basket/<kept id>/submit.
        requests.post(path(bag == null ? null : bag.getId()) + "/submit", body, AddToBagResponse.class, keeping(callback));
    }

    /** Chooses the delivery option lookupId (with a voucher code) for the basket. */
    public void lookupOptions(UserContext userContext, Context context, String lookupId, String token, PriceBreakdown total, String code, ResultCallback<AddToBagResponse> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("deliveryOptionId", lookupId);
        body.put("code", code);
        body.put("total", total);
        // A PUT to the same basket path as fetchBasket, so the answer replaces the whole current
        // basket.
        requests.put(path(token), body, AddToBagResponse.class, keeping(callback));
    }

    public void updateDelivery(UserContext userContext, Context context, String addressId, String storeCountry, String token, ResultCallback<AddToBagResponse> callback) {
        // addProperty with a null value stores a JSON null, so the key is still sent when
        // addressId or storeCountry is null.
        JsonObject body = new JsonObject();
        body.addProperty("addressId", addressId);
        body.addProperty("country", storeCountry);
        requests.put(path(token), body, AddToBagResponse.class, keeping(callback));
    }

    /** Adds each of the items ([{"sku"}]) in the quantity, to basketId or else the session's basket. */
    public void addToBag(Context context, UserContext userContext, String lookId, String quantity, String items, String basketId, String deepLinkUrl, ResultCallback<AddToBagResponse> callback) {
        JsonObject body = new JsonObject();
        // An explicit basketId wins over the kept one.
        body.addProperty("basketId", basketId != null ? basketId : this.basketId);
        body.addProperty("lookId", lookId);
        body.addProperty("quantity", quantity);
        // items is parsed as JSON text, so a malformed string throws from JsonParser before any
        // request is made.
        body.add("items", items == null ? null : JsonParser.parseString(items));
        body.addProperty("deepLink", deepLinkUrl);
        // Posted to basket/items rather than a basket path, because the basket id travels in the
        // body instead.
        requests.post("basket/items", body, AddToBagResponse.class, keeping(callback));
    }

    public void clearSession() {
        // The kept id stays, so fetchBasket with a null token still reaches the same basket.
        basket = null;
    }

    /** Forgets the kept basket id: the next bag starts a new basket. */
    public void clearSessionData(Context context) {
        basketId = null;
        // apply writes the removal in the background, after the in-memory id is already cleared.
        prefs(context).edit().remove(KEY_BASKET_ID).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String path(String token) {
        // For example, a null token with kept id b1 gives basket/b1.
        return "basket/" + (token != null ? token : basketId);
    }

    /** The callback, the answer first made the current basket and its id kept. */
    private ResultCallback<AddToBagResponse> keeping(ResultCallback<AddToBagResponse> callback) {
        // Saves the answer and its id in memory and in preferences, so a new LookService picks the
        // id up in its constructor.
        return CommerceRequests.keeping(answer -> {
            basket = answer;
            basketId = answer.getId();
            prefs(context).edit().putString(KEY_BASKET_ID, basketId).apply();
        }, callback);
    }
}
