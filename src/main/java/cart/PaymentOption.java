/*
 * Describes one payment choice: its type, name, description, availability and provider details.
 * Server answers fill all of these; the app-built form carries only a name and description.
 */
package cart;

/**
 * A way to pay the server offers for the basket.
 */
public class PaymentOption {
    private String type;
    private String name;
    private String description;
    private boolean available;
    private PaymentDetails details;

    /** An option the app describes itself (the chosen delivery): its name and description. */
    public PaymentOption(String name, String description) {
        // type, available and details keep their defaults (null, false, null), so an option built
        // this way reports unavailable and has no details.
        this.name = name;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAvailable() {
        return available;
    }

    public PaymentDetails getDetails() {
        return details;
    }
}
