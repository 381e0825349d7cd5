/*
 * Fetches the billing and delivery country lists from the same checkout/countries path and keeps
 * each answer in its own field for later synchronous reads. The lambda handed to keeping writes
 * the answer into the matching field, and the caller's callback is passed along with it.
 */
package countries;

import static com.vallario.data.api.CommerceRequests.keeping;

import account.CountryList;

import api.ResultCallback;

import com.vallario.data.api.CommerceRequests;

import session.RequestContext;

/**
 * The countries the server offers for billing and for delivery, kept once loaded.
 */
public class CountryRepository {
    private final CommerceRequests requests;
    /**
     * Null until a delivery list has been kept; hasCountries checks only this field, not the
     * billing list.
     */
    private CountryList countryList;
    private CountryList billingCountryList;

    public CountryRepository(CommerceRequests requests) {
        this.requests = requests;
    }

    /** Loads the billing countries. */
    public void getCountries(RequestContext requestContext, ResultCallback<CountryList> callback) {
        // The trailing "use", "billing" pair is what separates this load from fetchCountryList;
        // the path is the same.
        requests.get("checkout/countries", CountryList.class, keeping(list -> billingCountryList = list, callback), "use", "billing");
    }

    /** Loads the delivery countries. */
    public void fetchCountryList(RequestContext requestContext, ResultCallback<CountryList> callback) {
        requests.get("checkout/countries", CountryList.class, keeping(list -> countryList = list, callback), "use", "delivery");
    }

    public CountryList getCountryList() {
        return countryList;
    }

    public CountryList getBillingCountryList() {
        return billingCountryList;
    }

    public boolean hasCountries() {
        return countryList != null;
    }
}
