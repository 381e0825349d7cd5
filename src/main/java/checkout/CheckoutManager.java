/*
 * Keeps the placed order across checkout screens. It reads the basket from LookService, caches the
 * customer the basket answers with, and keeps that cache until clearCheckout. The contact
 * observable and the session check are derived from the same basket.
 */
package checkout;

import account.Customer;

import android.content.Context;

import basket.LookService;

import cart.AddToBagResponse;

import orders.ResponseObservable;

/**
 * The checkout's state between its screens: the order it placed (the customer the submitted
 * basket answers with, carrying the order number), kept until the checkout is cleared.
 */
public class CheckoutManager {
    private final LookService lookService;
    private Customer currentOrder;

    public CheckoutManager(LookService lookService) {
        this.lookService = lookService;
    }

    /** The order placed in the shopper's basket session; null before one is placed or once cleared. */
    public Customer getCurrentOrder() {
        AddToBagResponse basket = lookService.getBasket();
        // The cache is refreshed only when the basket has a customer, so it survives a later
        // basket with none. For example, basket with customer C gives C; a null basket afterwards
        // still gives C. After clearCheckout, the next call brings C back if the basket still
        // holds it.
        if (basket != null && basket.getCustomer() != null) {
            currentOrder = basket.getCustomer();
        }
        return currentOrder;
    }

    /** The checkout's contact details: the current order's email. */
    public ResponseObservable getCheckoutObservable() {
        Customer order = getCurrentOrder();
        // With no order, the observable is built with a null email.
        return new ResponseObservable(order == null ? null : order.getEmail());
    }

    /** Whether the shopper's basket session is still held. */
    public boolean hasValidSession(Context context) {
        return lookService.getBasket() != null;
    }

    public void clearCheckout() {
        currentOrder = null;
    }
}
