/*
 * Loads the address form's regions from the "checkout/regions" endpoint through CommerceRequests.
 */
package lookup;

import api.ResultCallback;

import com.google.gson.reflect.TypeToken;
import com.vallario.data.api.CommerceRequests;

import java.util.List;

import regions.CountryOption;

import session.UserContext;

/**
 * The regions (Irish counties) the server offers for the address form.
 */
public class FilterService {
    private final CommerceRequests requests;

    public FilterService(CommerceRequests requests) {
        this.requests = requests;
    }

    public void loadCountryOptions(UserContext userContext, ResultCallback<List<CountryOption>> callback) {
        // The anonymous TypeToken subclass keeps the List<CountryOption> element type, which a
        // plain class literal would lose to erasure.
        requests.get("checkout/regions", new TypeToken<List<CountryOption>>() {}.getType(), callback);
    }
}
