/*
 * A suggestion from the address finder, read only through getters and shown in lists by its
 * one-line form.
 */
package account;

import java.util.List;

/**
 * An address suggestion from the address finder: its parts, and the options for what choosing it
 * does next.
 */
public class AddressPrompt {
    /**
     * This is the id AddressService.lookupAddresses takes to follow this suggestion.
     */
    private String id;
    private String line1;
    private String line2;
    private String city;
    private String county;
    private String postcode;
    private List<PromptOption> options;

    public String getId() {
        return id;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getPostcode() {
        return postcode;
    }

    public List<PromptOption> getOptions() {
        return options;
    }

    /** The suggestion on one line: its non-empty parts joined by commas. */
    public String getFormattedAddress() {
        // Skips null and empty parts and puts a comma only between parts. With line1 A, line2
        // null, city B, county empty and postcode C, the result is A, B, C.
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {line1, line2, city, county, postcode}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        return text.toString();
    }

    /** What a suggestion list puts in its field once the suggestion is picked: the address. */
    @Override
    public String toString() {
        return getFormattedAddress();
    }
}
