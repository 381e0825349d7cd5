/*
 * Holds two price strings exactly as the server sends them, set once in the constructor and never
 * parsed or changed here.
 */
package orders;

/**
 * An order's prices as the server writes them: the items' subtotal and the delivery cost.
 */
public class PriceSummary {
    private String subtotal;
    private String delivery;

    public PriceSummary(String subtotal, String delivery) {
        this.subtotal = subtotal;
        this.delivery = delivery;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getDelivery() {
        return delivery;
    }
}
