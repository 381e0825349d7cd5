/*
 * A mutable bean of name, address-line, place and country fields plus four checkout flags, all
 * filled through setters. Only line2 has a fallback when read. equals and hashCode agree on a
 * subset of the fields, so an Address can serve as a hash key.
 */
package account;

import java.util.Objects;

/**
 * A full address of a customer, with the flags the checkout keeps on it: default (the delivery
 * side's address), editable (the billing side's address), deliverable and selected.
 */
public class Address {
    private String firstName;
    private String lastName;
    private String line1;
    private String line2;
    /**
     * line3 has a setter but no getter; only equals and hashCode read it.
     */
    private String line3;
    private String city;
    private String county;
    private String postcode;
    private String countryCode;
    /**
     * countryName is left out of equals and hashCode, so two addresses differing only in it
     * compare equal.
     */
    private String countryName;
    private boolean defaultAddress;
    private boolean editable;
    private boolean deliverable;
    private boolean selected;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    /** The second line; an address given without one reads as empty. */
    public String getLine2() {
        return line2 == null ? "" : line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDeliverable(boolean deliverable) {
        this.deliverable = deliverable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Two addresses are the same place for the same person; the checkout's flags don't count. */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof Address)) {
            return false;
        }
        Address a = (Address) o;
        // Compares the stored line2, not getLine2's value. An address with null line2 and one with
        // empty line2 are unequal, although getLine2 returns the empty string for both.
        return Objects.equals(firstName, a.firstName) && Objects.equals(lastName, a.lastName)
                && Objects.equals(line1, a.line1) && Objects.equals(line2, a.line2)
                && Objects.equals(line3, a.line3) && Objects.equals(city, a.city)
                && Objects.equals(county, a.county) && Objects.equals(postcode, a.postcode)
                && Objects.equals(countryCode, a.countryCode);
    }

    @Override
    public int hashCode() {
        // Hashes fewer fields than equals compares (county is left out), so equal addresses always
        // hash alike, and addresses differing only in county share a hash.
        return Objects.hash(firstName, lastName, line1, line2, line3, city, postcode, countryCode);
    }
}
