/*
 * Three outcomes EmailValidator reports, exactly one of them per validate call.
 */
package validation;

/**
 * What EmailValidator found in an address: nothing, something that is not an email, or an email.
 */
public interface EmailValidationCallback {
    void onInvalidEmail();

    void isEmpty();

    void isValid();
}
