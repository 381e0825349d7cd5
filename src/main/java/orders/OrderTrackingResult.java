/*
 * Holds the success flag, order number and OrderDetails that fetchByOrderNumber delivers. The
 * details come from getOrder, where OrderResponse uses getDetails for the same data.
 */
package orders;

/**
 * The answer to an order lookup by order number: successful when the order id given matched the
 * order, which then comes with its number.
 */
public class OrderTrackingResult {
    private boolean success;
    private String orderNumber;
    private OrderDetails order;

    public boolean isSuccessful() {
        return success;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public OrderDetails getOrder() {
        return order;
    }
}
