package ip;

import account.Customer;

import cart.CartItem;

import java.util.List;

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
    private String subtotal;
    private DeliveryInfo deliveryInfo;
    private String deliveryCost;
    private String total;
    private Customer customer;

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

    /** Subtotal and delivery cost. */
    public String getTotal() {
        return total;
    }

    /** Once submitted: the customer the order was placed for, with its order number. */
    public Customer getCustomer() {
        return customer;
    }
}
