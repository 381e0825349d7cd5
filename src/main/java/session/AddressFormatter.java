/*
 * Stateless singleton that turns a Customer into display strings: the shipping name and a one-line
 * billing address. Both go through join, which trims parts and drops null or blank ones. A missing
 * field therefore never leaves a doubled separator, and a result with no parts becomes null.
 */
package session;

import account.Address;
import account.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats the names and addresses of a placed order (the customer the checkout submitted).
 */
public final class AddressFormatter {
    private static final AddressFormatter INSTANCE = new AddressFormatter();

    private AddressFormatter() {}

    public static AddressFormatter getInstance() {
        return INSTANCE;
    }

    /** "First Last"; null without an order or a name. */
    public String formatShippingName(Customer order) {
        return order == null ? null : join(" ", order.getFirstName(), order.getLastName());
    }

    /** The billing address (the one flagged default, else the first) on one line; null without one. */
    public String formatBillingAddress(Customer order) {
        // The customer's single address must be present even though the billing choice may come
        // from getAddresses; without it the result is null.
        if (order == null || order.getAddress() == null) {
            return null;
        }
        Address billing = order.getAddress();
        // Every flagged address replaces the choice, so when several are flagged the last one
        // wins. When none is flagged, getAddress stays the billing address.
        for (Address address : order.getAddresses()) {
            if (address.isDefaultAddress()) {
                billing = address;
            }
        }
        return join(", ", billing.getLine1(), billing.getLine2(), billing.getCity(), billing.getPostcode());
    }

    /**
     * Example: join(", ", "1 Main St", " ", null, "D02") gives "1 Main St, D02", and join(" ",
     * null, "") gives null.
     */
    private static String join(String separator, String... parts) {
        List<String> given = new ArrayList<>();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                given.add(part.trim());
            }
        }
        return given.isEmpty() ? null : String.join(separator, given);
    }
}
