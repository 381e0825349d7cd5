/*
 * Describes an order item built in code from a name, a quantity, a price string and an optional
 * list of sub-items, so it can form a tree.
 */
package cart;

import java.util.List;

/**
 * An item of a placed order: a product line, or a package whose items are its sub-items.
 */
public class OrderItem {
    private String name;
    private int quantity;
    private PriceInfo priceInfo;
    private List<OrderItem> subItems;

    public OrderItem(String name, int quantity, String price, List<OrderItem> subItems) {
        this.name = name;
        this.quantity = quantity;
        // The price text is always wrapped, so getPriceInfo is never null for an item built here,
        // though its value can be.
        this.priceInfo = new PriceInfo(price);
        // The list is stored as passed, not copied; passing null marks a product line.
        this.subItems = subItems;
    }

    /** A price as the server writes it ("12.50"). */
    public static class PriceInfo {
        private String value;

        public PriceInfo(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    /** A package's items; null for a product line. */
    public List<OrderItem> getSubItems() {
        return subItems;
    }
}
