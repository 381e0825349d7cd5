/*
 * Callbacks for a postcode check; AddressLookup calls only onFailure and isValid.
 */
package validation;

/**
 * Hears the outcome of a postcode check.
 */
public interface ValidationListener {
    void onFailure();

    void isValid();

    void onTimeout();

    void onCancel();
}
