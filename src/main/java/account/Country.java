/*
 * A read-only holder of a code and an enabled flag; it has no setters.
 */
package account;

/**
 * A country the shop lists, and whether it can be chosen.
 */
public class Country {
    private String code;
    private boolean enabled;

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
