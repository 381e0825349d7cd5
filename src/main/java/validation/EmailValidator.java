/*
 * Sorts an email into empty, invalid or valid and calls the matching callback method exactly once.
 * The empty check comes first, so "" never reaches the pattern. Whitespace-only text is not empty,
 * and it fails the ValidationUtils check.
 */
package validation;

public class EmailValidator {

    private final EmailValidationCallback callback;

    public EmailValidator(EmailValidationCallback callback) {
        this.callback = callback;
    }

    public void validate(String email) {
        if (email == null || email.isEmpty()) {
            callback.isEmpty();
        } else if (!ValidationUtils.isValid(email)) {
            callback.onInvalidEmail();
        } else {
            callback.isValid();
        }
    }
}
