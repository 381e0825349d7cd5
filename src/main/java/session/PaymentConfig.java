/*
 * Stateless singleton with two checks: a pay-later result counts as usable only with a non-empty
 * token, and a session string counts as active only when it is non-null and non-empty.
 */
package session;

import paylater.PayLaterResult;

/**
 * Rules for payment sessions.
 */
public class PaymentConfig {
    private static final PaymentConfig INSTANCE = new PaymentConfig();

    public static PaymentConfig getInstance() {
        return INSTANCE;
    }

    /** A pay-later session can be used once the provider has given it a token. */
    public boolean isValid(PayLaterResult result) {
        // Only isEmpty is tested, so a whitespace-only token such as " " passes.
        return result != null && result.getToken() != null && !result.getToken().isEmpty();
    }

    /** Whether a payment session is open. */
    public boolean isActive(String session) {
        return session != null && !session.isEmpty();
    }
}
