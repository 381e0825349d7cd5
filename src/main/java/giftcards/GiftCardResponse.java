/*
 * Holds a balance as a Price and the expiry as an unparsed date-time string, both read through
 * getters.
 */
package giftcards;

/**
 * A gift card's balance and its expiry date (yyyy-MM-dd'T'HH:mm:ssZ).
 */
public class GiftCardResponse {
    private Price balance;
    private String expiryDate;

    public Price getBalance() {
        return balance;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
