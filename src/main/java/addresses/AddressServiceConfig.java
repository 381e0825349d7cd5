/*
 * Carries the CommerceRequests that AddressService.create builds on.
 */
package addresses;

import app.AppContext;

import com.vallario.data.api.CommerceRequests;

/**
 * Where the address finder is reached: the app's commerce requests.
 */
public class AddressServiceConfig {
    private final CommerceRequests requests;

    private AddressServiceConfig(CommerceRequests requests) {
        this.requests = requests;
    }

    /**
     * Reads AppContext's static instance, so AppContext.onCreate must have run first. Each call
     * makes a new config.
     */
    public static AddressServiceConfig get() {
        return new AddressServiceConfig(((AppContext) AppContext.get()).getCommerceRequests());
    }

    public CommerceRequests getRequests() {
        return requests;
    }
}
