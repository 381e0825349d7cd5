/*
 * Reads the loyalty wallet off the customer held by a CustomerSession on every call, so it follows
 * the session's current customer and is null while none is held. forContext returns the
 * Application's shared repository and needs the application context to be an AppContext.
 */
package wallet;

import account.Customer;

import android.content.Context;

import app.AppContext;

import customer.CustomerSession;

import loyalty.Wallet;

/**
 * The customer's loyalty wallet, as the server gave it with the customer.
 */
public class WalletRepository {
    private final CustomerSession customerSession;

    public WalletRepository(CustomerSession customerSession) {
        this.customerSession = customerSession;
    }

    /** The app's repository. */
    public static WalletRepository forContext(Context context) {
        return ((AppContext) context.getApplicationContext()).getWalletRepository();
    }

    public Wallet getWallet() {
        Customer customer = customerSession.getCustomer();
        return customer == null ? null : customer.getWallet();
    }
}
