/*
 * Wraps three GET calls to the checkout address endpoints, each typed by a Gson TypeToken and
 * answered through a ResultCallback. Only the postcode lookup keeps its answer, in a field that
 * getAddresses returns.
 */
package addresses;

import static com.vallario.data.api.CommerceRequests.keeping;

import account.Address;
import account.AddressPrompt;

import api.ResultCallback;

import com.google.gson.reflect.TypeToken;
import com.vallario.data.api.CommerceRequests;

import java.util.ArrayList;
import java.util.List;

import session.UserContext;

/**
 * The server's address finder: the addresses at a postcode, and suggestions as an address is
 * typed, each suggestion either refined into further ones or selected.
 */
public class AddressService {
    private final CommerceRequests requests;
    /**
     * Holds an empty list until the first postcode lookup's answer is stored.
     */
    private List<Address> addresses = new ArrayList<>();

    public AddressService(CommerceRequests requests) {
        this.requests = requests;
    }

    /**
     * Builds the service on the requests the given config holds.
     */
    public static AddressService create(AddressServiceConfig config) {
        return new AddressService(config.getRequests());
    }

    public void getAddressesForPostcode(UserContext userContext, String postcode, ResultCallback<List<Address>> callback) {
        // The anonymous TypeToken subclass keeps the generic List of Address type for Gson. The
        // lambda given to keeping is what stores the answer in addresses. The trailing arguments
        // are name and value pairs.
        requests.get("checkout/addresses", new TypeToken<List<Address>>() {}.getType(),
                keeping(list -> addresses = list, callback), "postcode", postcode);
    }

    /** The addresses of the last postcode looked up. */
    public List<Address> getAddresses() {
        return addresses;
    }

    /** What a suggestion (by its id) leads to, in the given country. */
    public void lookupAddresses(UserContext userContext, String country, String id, ResultCallback<List<AddressPrompt>> callback) {
        requests.get("checkout/addresses/suggestions", new TypeToken<List<AddressPrompt>>() {}.getType(), callback, "id", id, "country", country);
    }

    /** Suggestions for typed text, in a country when one is given. */
    public void predict(UserContext userContext, String token, String text, String country, ResultCallback<List<AddressPrompt>> callback) {
        // Sends the basket token, the text and the country as three name and value pairs.
        requests.get("checkout/addresses/predict", new TypeToken<List<AddressPrompt>>() {}.getType(), callback,
                "basket", token, "q", text, "country", country);
    }
}
