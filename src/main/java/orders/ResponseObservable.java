/*
 * Holds one email, fixed at construction because the field is final and has no setter.
 */
package orders;

/**
 * The contact details a checkout response carries for the order's tracking: the shopper's email.
 */
public class ResponseObservable {
    private final String email;

    public ResponseObservable(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
