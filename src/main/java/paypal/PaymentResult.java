/*
 * Exposes the success flag, payment id and reference of a PayPal Express payment through getters;
 * the class itself never assigns them.
 */
package paypal;

/**
 * The answer of a PayPal Express payment.
 */
public class PaymentResult {
    private boolean success;
    private String paymentId;
    private String ref;

    public boolean isSuccess() {
        return success;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getRef() {
        return ref;
    }
}
