/*
 * Holds one basket entry as read-only data, either a single product line or a group whose lines
 * are further CartItem objects. A group can therefore hold nested groups. Each getter returns what
 * was written into the field.
 */
package cart;

import java.util.List;

/**
 * A basket line (sku, name, size, quantity, price), or a promotion group whose lines are in
 * {@link #getItems()} and whose key names the promotion.
 */
public class CartItem {
    private String sku;
    private String name;
    private String size;
    /**
     * Defaults to 0 when the answer never writes it.
     */
    private int quantity;
    private String price;
    private String promoKey;
    /**
     * Null when never written; a line has its group's entries only when the answer fills them.
     */
    private List<CartItem> items;

    public String getSku() {
        return sku;
    }

    /** The product's name, or the promotion's for a group. */
    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public String getSize() {
        return size;
    }

    public String getPromoKey() {
        return promoKey;
    }
}
