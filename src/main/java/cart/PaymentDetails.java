/*
 * Carries the provider references of a payment option as read-only strings. There are no setters,
 * so any field never written stays null. Each getter returns its field unchanged.
 */
package cart;

/**
 * The references a payment option carries from the server for its provider.
 */
public class PaymentDetails {
    private String token;
    private String merchant;
    private String ref;
    private String visaRef;
    private String orderRef;
    private String afterpayId;
    private String afterpayToken;

    public String getToken() {
        return token;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getRef() {
        return ref;
    }

    public String getVisaRef() {
        return visaRef;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public String getAfterpayId() {
        return afterpayId;
    }

    public String getAfterpayToken() {
        return afterpayToken;
    }
}
