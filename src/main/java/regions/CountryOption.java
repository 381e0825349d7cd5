/*
 * Holds one region's display name for the address form, read only through getName.
 */
package regions;

/**
 * A region of a country (an Irish county), as offered for the address form.
 */
public class CountryOption {
    private String name;

    public String getName() {
        return name;
    }
}
