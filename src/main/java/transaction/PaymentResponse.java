/*
 * Outcome of a Google Pay payment: a success flag, a reference, and a payment code. The code is a
 * boxed Integer, so an absent code stays null rather than becoming 0.
 */
package transaction;

/**
 * The answer of a Google Pay payment.
 */
public class PaymentResponse {
    private boolean success;
    private Integer paymentCode;
    private String paymentRef;

    public boolean isSuccess() {
        return success;
    }

    public Integer getPaymentCode() {
        return paymentCode;
    }

    public String getPaymentRef() {
        return paymentRef;
    }
}
