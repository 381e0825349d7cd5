/*
 * Stateless singleton with two reads of a Customer: whether a non-empty email is present, and the
 * customer's delivery date. Both accept a null customer, giving false and null respectively.
 */
package session;

import account.Customer;

import expiry.DeliveryDate;

/**
 * Rules about a customer's deliveries.
 */
public class ShippingRules {
    private static final ShippingRules INSTANCE = new ShippingRules();

    public static ShippingRules getInstance() {
        return INSTANCE;
    }

    /** A customer whose details (an email) have been given can go on without saving them again. */
    public boolean isAllowed(Customer customer) {
        return customer != null && customer.getEmail() != null && !customer.getEmail().isEmpty();
    }

    public DeliveryDate getDeliveryDate(Customer customer) {
        return customer == null ? null : customer.getDeliveryDate();
    }
}
