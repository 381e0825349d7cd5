package account;

/**
 * The shopper an order is placed for.
 */
public class Customer {
}
