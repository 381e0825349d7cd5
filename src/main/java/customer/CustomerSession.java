/*
 * Holds the checkout's customer and address list in memory and keeps them in step with the server.
 * submitCustomer replaces both with the server's answer. validateAddresses replaces the address
 * list and the customer's copy with the server's result. replaceAddress edits the list locally,
 * and the delivery and billing lookups scan whatever list is current.
 */
package customer;

import static com.vallario.data.api.CommerceRequests.keeping;

import account.Address;
import account.Customer;

import api.ResultCallback;

import android.content.Context;

import com.vallario.data.api.CommerceRequests;

import java.util.ArrayList;
import java.util.List;

import session.RequestContext;

/**
 * The checkout's customer: the one the server last answered with, and the addresses being worked
 * on. The address flagged default is the billing address, the one flagged editable the delivery
 * address.
 */
public class CustomerSession {
    private final CommerceRequests requests;
    private Customer customer;
    /**
     * Starts empty, so the lookups can loop before any server answer.
     */
    private List<Address> addresses = new ArrayList<>();

    public CustomerSession(CommerceRequests requests) {
        this.requests = requests;
    }

    /** A customer with an account (not a guest) has been given by the server. */
    public boolean isLoggedIn(Context context) {
        // Boolean.FALSE.equals is null-safe, so a customer whose guest flag is null counts as not
        // logged in.
        return customer != null && Boolean.FALSE.equals(customer.getGuest());
    }

    public Customer getCustomer() {
        return customer;
    }

    /** The addresses being worked on: the list itself, so additions stay in the session. */
    public List<Address> getAddressList() {
        // Callers get the live list, so their changes are seen by the lookups and by
        // replaceAddress.
        return addresses;
    }

    public Address getDeliveryAddress() {
        // The first match wins: when several addresses are editable, the earliest in the list is
        // used, and with none the result is null.
        for (Address address : addresses) {
            if (address.isEditable()) {
                return address;
            }
        }
        return null;
    }

    public Address getBillingAddress() {
        for (Address address : addresses) {
            if (address.isDefaultAddress()) {
                return address;
            }
        }
        return null;
    }

    public String getBillingName() {
        return customer == null ? null : customer.getBillingName();
    }

    public String getBillingPhone() {
        return customer == null ? null : customer.getBillingPhone();
    }

    /** Puts the address in place of the equal one in the list, or adds it. */
    public void replaceAddress(Context context, Address address) {
        // Matching uses Address.equals. For example, [A, B] with an address equal to B becomes [A,
        // B'], while an address equal to neither gives [A, B, C].
        int index = addresses.indexOf(address);
        if (index >= 0) {
            addresses.set(index, address);
        } else {
            addresses.add(address);
        }
    }

    /** Has the server check the addresses (for the session's customer); they become the session's. */
    public void validateAddresses(Context context, List<Address> list, ResultCallback<Customer> callback, RequestContext requestContext) {
        // A fresh Customer carries only the email and the given addresses; with no customer yet,
        // the email is null.
        Customer check = new Customer();
        check.setEmail(customer == null ? null : customer.getEmail());
        check.setAddresses(list);
        requests.post("checkout/customers/validate", check, Customer.class, keeping(result -> {
            // The server's list replaces the session's, so local edits absent from it are dropped.
            addresses = result.getAddresses();
            if (customer != null) {
                // The customer gets the same list object, so later edits through getAddressList
                // change its addresses too.
                customer.setAddresses(addresses);
            }
        }, callback));
    }

    /** Saves the customer on the server; the answer becomes the session's customer. */
    public void submitCustomer(RequestContext requestContext, Context context, Customer submitted, ResultCallback<Customer> callback) {
        requests.post("checkout/customers", submitted, Customer.class, keeping(result -> {
            // The server's answer replaces the whole customer, and its addresses become the
            // working list.
            customer = result;
            addresses = result.getAddresses();
        }, callback));
    }
}
