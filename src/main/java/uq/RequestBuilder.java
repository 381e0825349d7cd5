package uq;

import cart.CartItem;

import com.google.gson.Gson;

import ip.AddToBagResponse;

import java.util.ArrayList;
import java.util.List;

import lq.LookItem;

/**
 * Reads the values screens need out of a basket or session, and writes the JSON requests send.
 */
public class RequestBuilder {
    private static final RequestBuilder INSTANCE = new RequestBuilder();

    private final Gson gson = new Gson();

    private RequestBuilder() {}

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    /** The look's products as a JSON array, or null when there are none. */
    public String itemsToJson(List<LookItem> items) {
        return items == null ? null : gson.toJson(items);
    }

    /** The basket as JSON, or null without one. */
    public String basketToJson(AddToBagResponse basket) {
        return basket == null ? null : gson.toJson(basket);
    }

    /** The basket's lines outside promotion groups; empty without a basket. */
    public List<CartItem> getItems(AddToBagResponse basket) {
        return basket == null || basket.getItems() == null ? new ArrayList<>() : basket.getItems();
    }

    /** The basket's promotion groups; empty without a basket. */
    public List<CartItem> getPromoGroups(AddToBagResponse basket) {
        return basket == null || basket.getPromoGroups() == null ? new ArrayList<>() : basket.getPromoGroups();
    }

    public String getSubtotal(AddToBagResponse basket) {
        return basket == null ? null : basket.getSubtotal();
    }
}
