/*
 * Holds an amount and an ISO 4217 currency code and formats them for display.
 */
package giftcards;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Locale;

/**
 * An amount of money in a currency (ISO 4217 code).
 */
public class Price {
    private BigDecimal amount;
    private String currency;

    /**
     * The amount with two decimals, after the currency's symbol ("£25.00"), or before its code
     * ("25.00 GBP") when withCurrencyCode is set.
     */
    public String toDisplayString(boolean withCurrencyCode) {
        // HALF_UP to two places: 25 becomes "25.00" and 25.005 becomes "25.01"; toPlainString
        // never uses exponent notation.
        String value = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        if (withCurrencyCode) {
            return value + " " + currency;
        }
        // Uses the symbol as written for the UK locale; Currency.getInstance throws
        // IllegalArgumentException for a code it doesn't know.
        return Currency.getInstance(currency).getSymbol(Locale.UK) + value;
    }
}
