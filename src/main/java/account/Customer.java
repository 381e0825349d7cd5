/*
 * A mutable bean of contact details, flags, addresses, wallet and delivery date, plus values only
 * read here, such as message, validation flag and order number. Boolean wrappers keep unset apart
 * from false, which isGuest relies on.
 */
package account;

import expiry.DeliveryDate;

import java.util.ArrayList;
import java.util.List;

import loyalty.Wallet;

/**
 * A customer as the checkout submits it and the server answers it: contact details, addresses,
 * and the server's message about it; once its order is placed, the order's number.
 */
public class Customer {
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String password;
    private String billingName;
    private String billingPhone;
    /**
     * Boxed so an unset null can be told apart from an explicit false.
     */
    private Boolean guest;
    private Boolean subscribed;
    private Boolean marketingOptIn;
    private Boolean validationFlag;
    private String message;
    private List<Address> addresses;
    private Wallet wallet;
    private DeliveryDate deliveryDate;
    private String orderNumber;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getBillingPhone() {
        return billingPhone;
    }

    public void setBillingPhone(String billingPhone) {
        this.billingPhone = billingPhone;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setMarketingOptIn(Boolean marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }

    /** The server's verdict on the customer's details, null until it has checked them. */
    public Boolean getValidationFlag() {
        return validationFlag;
    }

    public String getMessage() {
        return message;
    }

    /** The customer's addresses; the list itself, so additions stay on the customer. */
    public List<Address> getAddresses() {
        // Creates and stores an empty list on the first call when none is set, so callers can add
        // to the result. A list set later replaces it.
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    /** The first of the customer's addresses, or null without one. */
    public Address getAddress() {
        // Reads the field directly and never creates the list, so it returns null both before any
        // list is set and when the list is empty.
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }

    public Wallet getWallet() {
        return wallet;
    }

    public DeliveryDate getDeliveryDate() {
        return deliveryDate;
    }

    /** A guest's order, unless the customer is flagged as having an account. */
    public boolean isGuest() {
        // guest null gives true, TRUE gives true, and only FALSE gives false.
        return !Boolean.FALSE.equals(guest);
    }

    /** The contact a guest's order is tracked by: the customer's email. */
    public String getContact() {
        // Same value as getEmail, null when no email is set.
        return email;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
