package uq;

import cart.CartItem;

import com.google.gson.Gson;

import account.Address;

import ip.AddToBagResponse;
import ip.DeliveryInfo;
import ip.OrderLine;

import shipping.DeliveryWindow;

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

    /** The basket's id, which requests name the basket by; null without a basket. */
    public String getToken(AddToBagResponse basket) {
        return basket == null ? null : basket.getId();
    }

    /** The basket's delivery (default) address, null without one. */
    public Address getDefaultAddress(AddToBagResponse basket) {
        return basket == null ? null : basket.getDefaultAddress();
    }

    /** The basket's order lines; empty without a basket. */
    public List<OrderLine> getOrders(AddToBagResponse basket) {
        return basket == null || basket.getOrderLines() == null ? new ArrayList<>() : basket.getOrderLines();
    }

    public DeliveryInfo getDeliveryInfo(AddToBagResponse basket) {
        return basket == null ? null : basket.getDeliveryInfo();
    }

    /** Whether the basket is billed to its delivery address. */
    public boolean isBillingSame(AddToBagResponse basket) {
        return basket != null && basket.isBillingSame();
    }

    public DeliveryWindow getDeliveryWindow(AddToBagResponse basket) {
        return basket == null ? null : basket.getDeliveryWindow();
    }

    /** The title of the card saved on the basket, null without one. */
    public String getPaymentTitle(AddToBagResponse basket) {
        return basket.getPayment() == null ? null : basket.getPayment().getTitle();
    }

    public String getPaymentExpiry(AddToBagResponse basket) {
        return basket.getPayment() == null ? null : basket.getPayment().getExpiry();
    }

    public String getPaymentLast4(AddToBagResponse basket) {
        return basket.getPayment() == null ? null : basket.getPayment().getLast4();
    }

    /** The amount left to pay ("0.00" when vouchers cover it). */
    public String getTotalAmount(AddToBagResponse basket) {
        return basket.getTotal();
    }

    /** The voucher paying (part of) the basket, null without one. */
    public String getVoucher(AddToBagResponse basket) {
        return basket == null ? null : basket.getVoucher();
    }
}
