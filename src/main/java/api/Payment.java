/*
 * Immutable: token, email and basket are fixed in the constructor and have no getters.
 */
package api;

/**
 * A wallet payment to submit: the wallet's payment token, for a customer and basket.
 */
public class Payment {
    private final String token;
    private final String email;
    private final String basket;

    public Payment(String token, String email, String basket) {
        this.token = token;
        this.email = email;
        this.basket = basket;
    }
}
