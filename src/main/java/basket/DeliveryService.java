/*
 * Wraps three checkout requests for delivery choices and store validation. It keeps the list from
 * the last lookup answer in memory. A lookup stores its items and clearing sets them back to null,
 * so isSignedIn reports whether a list is held.
 */
package basket;

import static com.vallario.data.api.CommerceRequests.keeping;

import api.ResultCallback;

import android.content.Context;

import cart.ValidationResult;

import com.google.gson.reflect.TypeToken;
import com.vallario.data.api.CommerceRequests;

import delivery.SelectionItem;

import java.util.List;

import session.RequestContext;
import session.UserContext;

/**
 * The delivery choices the server offers for the basket's postcode. A lookup opens the choices
 * (isSignedIn) until they are cleared.
 */
public class DeliveryService {
    private final CommerceRequests requests;
    private List<SelectionItem> basketItems;

    public DeliveryService(CommerceRequests requests) {
        this.requests = requests;
    }

    public boolean isSignedIn() {
        // True once a lookup's answer is stored, and false again after clearLookup's answer
        // arrives.
        return basketItems != null;
    }

    /** The choices of the last lookup, null before one. */
    public List<SelectionItem> getBasketItems() {
        return basketItems;
    }

    public void lookupAddresses(Context context, RequestContext requestContext, String token, String country, String postcode, ResultCallback<List<SelectionItem>> callback) {
        // The anonymous TypeToken subclass keeps the List<SelectionItem> element type, which a
        // plain class literal would lose to erasure.
        requests.get("checkout/delivery", new TypeToken<List<SelectionItem>>() {}.getType(),
                keeping(items -> basketItems = items, callback), "basket", token, "country", country, "postcode", postcode);
    }

    /** Whether the store can take the basket for the chosen delivery item. */
    public void validateStore(RequestContext requestContext, String token, String itemId, String storeCode, ResultCallback<ValidationResult> callback) {
        requests.get("checkout/stores/validate", ValidationResult.class, callback, "basket", token, "item", itemId, "store", storeCode);
    }

    /** Clears the basket's store lookup for the market; an error when the market has no stores. */
    public void clearLookup(UserContext userContext, String market, String token, ResultCallback<Object> callback) {
        // Posts with no body. The kept list is set to null when the answer passes through keeping.
        requests.post("checkout/delivery/clear", null, Object.class, keeping(answer -> basketItems = null, callback),
                "basket", token, "market", market);
    }
}
