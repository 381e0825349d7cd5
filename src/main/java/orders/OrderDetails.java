/*
 * Holds a tracked order's status string, its item list and its PriceSummary; both order lookup
 * results return it.
 */
package orders;

import cart.OrderItem;

import java.util.List;

/**
 * A placed order as the order tracking answers it: its status, items and prices.
 */
public class OrderDetails {
    private String status;
    private List<OrderItem> items;
    private PriceSummary summary;

    public String getStatus() {
        return status;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public PriceSummary getSummary() {
        return summary;
    }
}
