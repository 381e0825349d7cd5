/*
 * Wraps the single delivery choice of one order line, read-only.
 */
package cart;

/**
 * One product line of a basket's order, with its own delivery.
 */
public class OrderLine {
    private DeliveryInfo deliveryInfo;

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }
}
