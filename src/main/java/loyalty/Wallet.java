/*
 * Holds a loyalty balance as the server's unparsed string.
 */
package loyalty;

/**
 * A customer's loyalty wallet.
 */
public class Wallet {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
