/*
 * Holds a delivery date string and an availability flag, exposed only through getters.
 */
package expiry;

/**
 * A customer's next delivery date (ISO-8601), when one is available.
 */
public class DeliveryDate {
    private String date;
    private boolean available;

    public String getDate() {
        return date;
    }

    public boolean isAvailable() {
        return available;
    }
}
