/*
 * Normalises a postcode by removing all whitespace and upper-casing it, then splits a
 * seven-character result into key and identifier.
 */
package format;

import java.util.Locale;

/**
 * Writes Irish postcodes (Eircodes) the standard way: upper case, the three-character routing key,
 * a space, then the four-character unique identifier ("d02x285" gives "D02 X285").
 */
public final class PostcodeFormatter {
    private PostcodeFormatter() {}

    public static String format(String postcode) {
        if (postcode == null) {
            return null;
        }
        String compact = postcode.replaceAll("\\s+", "").toUpperCase(Locale.UK);
        // Only a seven-character result gets the space; "ab1" comes back as "AB1", unsplit.
        return compact.length() == 7 ? compact.substring(0, 3) + " " + compact.substring(3) : compact;
    }
}
