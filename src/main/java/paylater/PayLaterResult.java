/*
 * Holds the token and message of a pay-later session, returned by
 * PaymentService.getPayLaterSession.
 */
package paylater;

/**
 * A pay-later (Afterpay, Clearpay) session for the basket.
 */
public class PayLaterResult {
    private String token;
    private String message;

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }
}
