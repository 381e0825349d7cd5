/*
 * Checks a postcode against the pattern for its country and reports through the listener: isValid
 * on a match, onFailure otherwise. Only those two callbacks are ever called here.
 */
package validation;

import java.util.Locale;

/**
 * Checks that a postcode has the form postcodes take in its country before it is looked up: UK
 * postcodes for "gb", Eircodes for "ie", any letters, digits, spaces and dashes elsewhere.
 */
public class AddressLookup {
    private static final String UK = "[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}";
    private static final String IE = "(D6W|[AC-FHKNPRTV-Y][0-9]{2}) ?[0-9AC-FHKNPRTV-Y]{4}";
    private static final String OTHER = "[A-Z0-9][A-Z0-9 -]{1,9}";

    private final ValidationListener listener;

    public AddressLookup(ValidationListener listener) {
        this.listener = listener;
    }

    public void check(String postcode, String country) {
        // A null postcode becomes empty text, which no pattern matches, so it fails. Trimming and
        // upper-casing with a fixed locale let " sw1a 1aa" match the UK form as "SW1A 1AA", and
        // "d02 x285" match the Irish form as "D02 X285".
        String text = postcode == null ? "" : postcode.trim().toUpperCase(Locale.UK);
        // The country is compared ignoring case, so "GB" and "gb" both pick the UK form; a null
        // country falls through to OTHER.
        String pattern = "gb".equalsIgnoreCase(country) ? UK
                : "ie".equalsIgnoreCase(country) ? IE : OTHER;
        // matches needs the whole text to fit the pattern. For example, OTHER accepts 2 to 10
        // characters that start with a letter or digit.
        if (text.matches(pattern)) {
            listener.isValid();
        } else {
            listener.onFailure();
        }
    }
}
