/*
 * Singleton of null-tolerant accessors over an AddToBagResponse basket, plus Gson serialisation of
 * baskets and look items. Most getters return null, false or a new empty list when the basket or a
 * nested part is missing, so screens can read them without checks. getPaymentTitle,
 * getPaymentExpiry, getPaymentLast4 and getTotalAmount expect a non-null basket. getOrderLines and
 * getPackages turn basket lines into OrderItem trees through the recursive orderItem.
 */
package session;

import cart.CartItem;
import cart.PaymentOption;

import com.google.gson.Gson;

import account.Address;

import cart.AddToBagResponse;
import cart.DeliveryInfo;
import cart.OrderItem;
import cart.OrderLine;

import shipping.DeliveryWindow;

import java.util.ArrayList;
import java.util.List;

import orders.PriceSummary;

import looks.LookItem;

import orders.ResponseObservable;

/**
 * Reads the values screens need out of a basket or session, and writes the JSON requests send.
 */
public class RequestBuilder {
    private static final RequestBuilder INSTANCE = new RequestBuilder();

    /**
     * One Gson without type adapters serves both serialisers; a Gson instance can be shared across
     * calls.
     */
    private final Gson gson = new Gson();

    private RequestBuilder() {}

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    /** The look's products as a JSON array, or null when there are none. */
    public String itemsToJson(List<LookItem> items) {
        // An empty list serialises as "[]", not null; only a null list gives null.
        return items == null ? null : gson.toJson(items);
    }

    /** The basket as JSON, or null without one. */
    public String basketToJson(AddToBagResponse basket) {
        return basket == null ? null : gson.toJson(basket);
    }

    /** The basket's lines outside promotion groups; empty without a basket. */
    public List<CartItem> getItems(AddToBagResponse basket) {
        // The fallback is a new ArrayList on every call, so a caller may add to it without
        // affecting other callers.
        return basket == null || basket.getItems() == null ? new ArrayList<>() : basket.getItems();
    }

    /** The basket's promotion groups; empty without a basket. */
    public List<CartItem> getPromoGroups(AddToBagResponse basket) {
        return basket == null || basket.getPromoGroups() == null ? new ArrayList<>() : basket.getPromoGroups();
    }

    public String getSubtotal(AddToBagResponse basket) {
        // The subtotal string is passed through as the basket carries it, unformatted.
        return basket == null ? null : basket.getSubtotal();
    }

    /** The delivery option chosen for the basket: its method and message (both null without one). */
    public PaymentOption getDeliveryOption(AddToBagResponse basket) {
        DeliveryInfo info = basket == null ? null : basket.getDeliveryInfo();
        if (info == null) {
            // The result is always a PaymentOption, never null, so callers can read its fields
            // without a check.
            return new PaymentOption(null, null);
        }
        // Delivery info without a message still yields its method, with the text null.
        return new PaymentOption(info.getMethod(), info.getMessage() == null ? null : info.getMessage().getText());
    }

    public PriceSummary getPriceSummary(AddToBagResponse basket) {
        // Without a basket the summary still exists, with both the subtotal and the delivery cost
        // null.
        return basket == null ? new PriceSummary(null, null) : new PriceSummary(basket.getSubtotal(), basket.getDeliveryCost());
    }

    /** The order's lines outside packages; empty without a basket. */
    public List<OrderItem> getOrderLines(AddToBagResponse basket) {
        List<OrderItem> lines = new ArrayList<>();
        // getItems supplies the empty-list fallback, so a null basket gives an empty result here
        // too.
        for (CartItem item : getItems(basket)) {
            lines.add(orderItem(item));
        }
        return lines;
    }

    /** The order's packages (its promotion groups), each with its lines as sub-items; empty without a basket. */
    public List<OrderItem> getPackages(AddToBagResponse basket) {
        List<OrderItem> packages = new ArrayList<>();
        // Each promotion group becomes one OrderItem whose sub-items are the group's own lines.
        for (CartItem group : getPromoGroups(basket)) {
            packages.add(orderItem(group));
        }
        return packages;
    }

    /**
     * Recurses over item.getItems() to any depth. A null child list stays null in the OrderItem
     * rather than becoming empty, so plain lines and groups stay distinguishable. Example: a group
     * holding lines a and b, which have no children, gives OrderItem(group, [OrderItem(a, null),
     * OrderItem(b, null)]).
     */
    private static OrderItem orderItem(CartItem item) {
        List<OrderItem> subItems = null;
        if (item.getItems() != null) {
            subItems = new ArrayList<>();
            for (CartItem line : item.getItems()) {
                subItems.add(orderItem(line));
            }
        }
        return new OrderItem(item.getName(), item.getQuantity(), item.getPrice(), subItems);
    }

    /** The id the basket's order was given once submitted. */
    public String getOrderId(AddToBagResponse basket) {
        // Returns null when either the basket or its delivery info is missing.
        return basket == null || basket.getDeliveryInfo() == null ? null : basket.getDeliveryInfo().getOrderId();
    }

    public String getEmailAddress(AddToBagResponse basket) {
        return basket == null ? null : basket.getEmail();
    }

    public String getOrderTotal(AddToBagResponse basket) {
        return basket == null ? null : basket.getTotal();
    }

    /** The contact details the basket's order is tracked with: its email. */
    public ResponseObservable createTrackingRequest(AddToBagResponse basket) {
        // Without a basket, the request is built with a null email.
        return new ResponseObservable(getEmailAddress(basket));
    }

    /** The basket's id, which requests name the basket by; null without a basket. */
    public String getToken(AddToBagResponse basket) {
        // Session.getToken reads the current basket's token through this method.
        return basket == null ? null : basket.getId();
    }

    /** The basket's delivery (default) address, null without one. */
    public Address getDefaultAddress(AddToBagResponse basket) {
        return basket == null ? null : basket.getDefaultAddress();
    }

    /** The basket's order lines; empty without a basket. */
    public List<OrderLine> getOrders(AddToBagResponse basket) {
        // As with getItems, the fallback is a fresh empty list on every call.
        return basket == null || basket.getOrderLines() == null ? new ArrayList<>() : basket.getOrderLines();
    }

    /** The basket's delivery choice; null until a delivery method has been chosen. */
    public DeliveryInfo getDeliveryInfo(AddToBagResponse basket) {
        DeliveryInfo info = basket == null ? null : basket.getDeliveryInfo();
        // Delivery info whose method is null counts as no choice. In that case this returns null,
        // while getDeliveryOption still returns a PaymentOption.
        return info == null || info.getMethod() == null ? null : info;
    }

    /** Whether the basket is billed to its delivery address. */
    public boolean isBillingSame(AddToBagResponse basket) {
        // Returns false when there is no basket.
        return basket != null && basket.isBillingSame();
    }

    public DeliveryWindow getDeliveryWindow(AddToBagResponse basket) {
        return basket == null ? null : basket.getDeliveryWindow();
    }

    /** The title of the card saved on the basket, null without one. */
    public String getPaymentTitle(AddToBagResponse basket) {
        // Needs a non-null basket; only a missing payment gives null.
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
        // Needs a non-null basket; the total is returned as the basket holds it.
        return basket.getTotal();
    }

    /** The voucher paying (part of) the basket, null without one. */
    public String getVoucher(AddToBagResponse basket) {
        return basket == null ? null : basket.getVoucher();
    }
}
