/*
 * Holds a single read-only validity flag, false unless written.
 */
package cart;

/**
 * The answer of a store check: whether the store can take the order.
 */
public class ValidationResult {
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
