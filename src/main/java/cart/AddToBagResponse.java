/*
 * Holds the commerce server's basket answer as read-only data: plain lines, promotion groups,
 * per-product order lines, money amounts as text, the chosen delivery and address, and a saved
 * card. Nothing here builds or changes the data, since there is no constructor or setter. Every
 * field holds what is written into it from outside, or its default (null for objects, false for
 * billingSame). Getters hand back the stored objects and lists directly.
 */
package cart;

import account.Address;
import account.Customer;

import java.util.List;

import shipping.DeliveryWindow;

/**
 * The basket as the commerce server answers it: its lines, promotion groups, totals, chosen
 * delivery and, once submitted, the order's id and the customer it was placed for.
 */
public class AddToBagResponse {
    private String id;
    private String email;
    private List<CartItem> items;
    private List<CartItem> promoGroups;
    private List<OrderLine> orderLines;
    /**
     * The amounts (subtotal, total, deliveryCost) stay in the server's text form; nothing in this
     * class parses or adds them.
     */
    private String subtotal;
    private DeliveryInfo deliveryInfo;
    private Address defaultAddress;
    /**
     * False unless the answer sets it, as there is no other way to fill it.
     */
    private boolean billingSame;
    private DeliveryWindow deliveryWindow;
    private Payment payment;
    private String total;
    private String deliveryCost;
    private Customer customer;
    private String voucher;

    /** The card saved for paying the basket. */
    public static class Payment {
        /**
         * The card fields are only read here; last4 is returned as stored, with no formatting.
         */
        private String title;
        private String expiry;
        private String last4;

        public String getTitle() {
            return title;
        }

        public String getExpiry() {
            return expiry;
        }

        public String getLast4() {
            return last4;
        }
    }

    /** The basket's id, the token later requests name it by. */
    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /** The lines outside any promotion group. */
    public List<CartItem> getItems() {
        return items;
    }

    /** One entry per promotion group, its lines in {@link CartItem#getItems()}. */
    public List<CartItem> getPromoGroups() {
        return promoGroups;
    }

    /** One line per product, each with its delivery. */
    public List<OrderLine> getOrderLines() {
        return orderLines;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public String getDeliveryCost() {
        return deliveryCost;
    }

    /** The address the basket is delivered to, once the customer's details are submitted. */
    public Address getDefaultAddress() {
        return defaultAddress;
    }

    public boolean isBillingSame() {
        return billingSame;
    }

    public DeliveryWindow getDeliveryWindow() {
        return deliveryWindow;
    }

    public Payment getPayment() {
        return payment;
    }

    /** The amount left to pay: subtotal and delivery cost. */
    public String getTotal() {
        return total;
    }

    public String getVoucher() {
        return voucher;
    }

    /** Once submitted: the customer the order was placed for, with its order number. */
    public Customer getCustomer() {
        return customer;
    }
}
