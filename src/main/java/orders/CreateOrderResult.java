/*
 * Holds the message string that PaymentService.createOrder returns, read as the payment page
 * address.
 */
package orders;

/**
 * A created order; its message is the payment page to open.
 */
public class CreateOrderResult {
    private String message;

    public String getMessage() {
        return message;
    }
}
