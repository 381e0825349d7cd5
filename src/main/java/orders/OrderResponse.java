/*
 * OrderTrackingRepository.fetchByContact delivers this type. The success flag is read through
 * isSuccessful, and the details sit under getDetails rather than getOrder as in
 * OrderTrackingResult.
 */
package orders;

/**
 * The answer to an order lookup by order id and contact: successful when the contact matched the
 * order, which then comes with its number and details.
 */
public class OrderResponse {
    private boolean success;
    private String orderNumber;
    private OrderDetails details;

    public boolean isSuccessful() {
        return success;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public OrderDetails getDetails() {
        return details;
    }
}
