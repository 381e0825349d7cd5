/*
 * Holds the payer id and token for a PayPal Express payment, both fixed at construction and never
 * changed.
 */
package paypal;

/**
 * A PayPal Express payment to take: the payer and the token PayPal returned.
 */
public class PaymentRequest {
    private final String payerId;
    private final String token;

    public PaymentRequest(String payerId, String token) {
        this.payerId = payerId;
        this.token = token;
    }
}
