/*
 * Builds an api.Payment from a Google Pay token, the current basket from LookService and the
 * session customer's email. It gives null instead when there is nothing to pay.
 */
package googlepay;

import account.Customer;

import api.Payment;

import customer.CustomerSession;

import basket.LookService;

import cart.AddToBagResponse;

/**
 * Makes the payment a Google Pay token pays: for the session's customer and basket.
 */
public class PaymentFinder {
    private final CustomerSession customerSession;
    private final LookService lookService;

    /**
     * Private, so instances come only from the of factory.
     */
    private PaymentFinder(CustomerSession customerSession, LookService lookService) {
        this.customerSession = customerSession;
        this.lookService = lookService;
    }

    public static PaymentFinder of(CustomerSession customerSession, LookService lookService) {
        return new PaymentFinder(customerSession, lookService);
    }

    /** The payment, or null without a token or a basket to pay. */
    public Payment find(String token) {
        AddToBagResponse basket = lookService.getBasket();
        if (token == null || token.isEmpty() || basket == null) {
            return null;
        }
        Customer customer = customerSession.getCustomer();
        // A missing customer doesn't stop the payment: its email is sent as null, while the basket
        // id is always available at this point.
        return new Payment(token, customer == null ? null : customer.getEmail(), basket.getId());
    }
}
