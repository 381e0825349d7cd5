/*
 * getCountries returns the held list itself, or null if none was set.
 */
package account;

import java.util.List;

/**
 * The countries the server offers for delivery or billing.
 */
public class CountryList {
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }
}
