/*
 * Tests OrderDetailsPresenter with the app's real services against the test server. A dynamic
 * proxy implements OrderDetailsContract$View, recording every call in calls and answering its
 * getters from answers. A test fills answers, calls a presenter method, then reads the view's
 * latest call of a method through call, which first lets pending requests finish, or through last,
 * which does not. Service calls made directly go through await, which turns a callback into a
 * return value. The final test drives Checkout.submitOrder and records what its listener hears.
 */
package com.jd.vallario.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import account.Address;
import account.Customer;

import api.ResultCallback;

import android.os.Bundle;

import app.AppContext;
import app.ServerTest;
import app.StartScreen;

import cart.PaymentOption;

import co.uk.blacks.R;

import com.google.android.gms.wallet.PaymentData;
import com.google.gson.Gson;

import config.FeatureFlags;

import cart.AddToBagResponse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.RequestContext;

/**
 * The checkout presenter's rules through its real services, the stand-in server and a recording
 * view; and Checkout's order submission.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ServerTest {
    /**
     * A new presenter and recording proxy are built before each test, but the services come from
     * the application, so a test sees whatever state those services hold.
     */
    private AppContext app;
    private RequestContext user;
    private OrderDetailsPresenter presenter;
    /** The view's calls: each its method's name, then its arguments. */
    private final List<Object[]> calls = new ArrayList<>();
    /** What the view's getters answer, by method name. */
    private final Map<String, Object> answers = new HashMap<>();

    /**
     * Each entry in calls is an array whose first element is the method name and whose rest are
     * the arguments. A getter without an entry in answers gets false if it returns boolean, 0 if
     * it returns int, and null for any other return type.
     */
    @Before
    public void setUp() {
        app = (AppContext) RuntimeEnvironment.getApplication();
        user = new RequestContext(app);
        OrderDetailsContract$View view = (OrderDetailsContract$View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OrderDetailsContract$View.class}, (proxy, method, args) -> {
                    // getStringForCode is answered from app resources and never recorded, so the
                    // presenter gets real strings and the call log holds only view updates.
                    if (method.getName().equals("getStringForCode")) {
                        return app.getString((Integer) args[0]);
                    }
                    // args is null for methods without parameters, and Arrays.asList on a null
                    // array would throw, so an empty array is used instead.
                    List<Object> call = new ArrayList<>(Arrays.asList(args == null ? new Object[0] : args));
                    call.add(0, method.getName());
                    calls.add(call.toArray());
                    Class<?> type = method.getReturnType();
                    // A stubbed answer wins. Otherwise boolean and int methods get false and 0,
                    // because a proxy returning null for a primitive return type throws when the
                    // result is unboxed.
                    return answers.containsKey(method.getName()) ? answers.get(method.getName())
                            : type == boolean.class ? false : type == int.class ? 0 : null;
                });
        // The presenter is given the same service objects the test reaches through app, so a
        // basket made with app.getLookService() is the one the presenter works on.
        presenter = new OrderDetailsPresenter(view, app.getCustomerSession(), app.getLookService(), app.getDeliveryService(),
                app.getCountryRepository(), app.getPaymentService(), app.getAddressService(), app.getWalletRepository(),
                config.AppConfig.getInstance(), app.getLanguageSettings(), app.getFilterService(), FeatureFlags.getInstance());
    }

    /** The arguments of the view's last call of the method, or null. */
    private List<Object> last(String method) {
        // Searching from the end finds the most recent call.
        for (int c = calls.size() - 1; c >= 0; c--) {
            if (calls.get(c)[0].equals(method)) {
                // subList(1, ...) drops the method name, leaving only the arguments.
                return Arrays.asList(calls.get(c)).subList(1, calls.get(c).length);
            }
        }
        return null;
    }

    /** The same, once the app's requests have all been answered. */
    private List<Object> call(String method) throws InterruptedException {
        StartScreen.settle();
        return last(method);
    }

    /** A service's answer: its result, or its error code. */
    private <T> T await(Consumer<ResultCallback<T>> request) throws InterruptedException {
        // The one-element array lets the anonymous callback store the answer from inside the
        // lambda. An error stores the Integer code in place of T, so a caller typed for another
        // result fails with a ClassCastException where it uses the value; no callback at all gives
        // null.
        Object[] answer = new Object[1];
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer[0] = result;
            }

            @Override
            public void onError(int code) {
                answer[0] = code;
            }
        });
        StartScreen.settle();
        @SuppressWarnings("unchecked") T result = (T) answer[0];
        return result;
    }

    private AddToBagResponse basket() throws InterruptedException {
        // Adds a single sku to the bag and returns the basket answer, whose id later calls pass
        // back to the service.
        return this.<AddToBagResponse>await(callback -> app.getLookService().addToBag(app, user, "look", "1", "[{\"sku\":\"JKT-100\"}]", null, null, callback));
    }

    private static List<String> types(List<PaymentOption> options) {
        List<String> types = new ArrayList<>();
        for (PaymentOption option : options) {
            types.add(option.getType());
        }
        return types;
    }

    private static Address address(String line1, String postcode) {
        Address address = new Address();
        address.setLine1(line1);
        address.setLine2("");
        address.setPostcode(postcode);
        address.setCountryCode("gb");
        return address;
    }

    @Test
    public void sameDayDeliveryRefusesPostcodeOutsideM_BL_OL_SK() throws Exception {
        AddToBagResponse basket = basket();
        // Same-day delivery is chosen on the basket first, so the postcode rule applies when the
        // address is submitted.
        this.<AddToBagResponse>await(callback -> app.getLookService().lookupOptions(user, app, "same-day", basket.getId(), null, null, callback));
        answers.put("getAddressLine1Input", "10 Princes Street");
        answers.put("getPostcodeInput", "EH2 2AN");
        // The proxy answers getAddressLine1Input and getPostcodeInput from answers. This postcode
        // starts with none of the prefixes in the test's name, so setFieldValue is expected with
        // the not-available message and true.
        presenter.submitTypedAddress(app, null, null, null, "gb");
        assertEquals(Arrays.asList(app.getString(R.string.dialog_same_day_delivery_not_available), true), call("setFieldValue"));

        // Clearing the log lets last("setFieldValue") below prove that the accepted postcode
        // produced no refusal at all.
        calls.clear();
        answers.put("getAddressLine1Input", "1 Deansgate");
        answers.put("getPostcodeInput", "M3 1AZ");
        presenter.submitTypedAddress(app, null, null, null, "gb");
        assertEquals("M3 1AZ", ((Address) call("showSavedItem").get(0)).getPostcode());
        assertNull(last("setFieldValue"));
    }

    @Test
    public void paymentOptionsAreFilteredByTypeAndFlagsAndGooglePayNeedsRestoredPaymentData() throws Exception {
        List<PaymentOption> options = await(callback -> app.getPaymentService().loadPaymentOptions(app, user, callback, "B1"));
        // With default flags and no restored payment data, only four of the loaded types are
        // offered, in the order asserted next.
        presenter.requestDeliveryOptions(app, options);
        @SuppressWarnings("unchecked") List<PaymentOption> offered = (List<PaymentOption>) call("showDeliveryOptions").get(0);
        assertEquals(Arrays.asList("CARD", "PAYPAL", "KLARNA CREDIT", "CLEARPAY"), types(offered));

        // Turning on the hoolah and jdx flags and restoring a PaymentData parcel adds the
        // flag-gated types and the GOOGLE PAY type to what is offered.
        app.getSharedPreferences(FeatureFlags.SETTINGS, 0).edit().putBoolean("hoolah", true).putBoolean("jdx", true).commit();
        Bundle state = new Bundle();
        state.putParcelable("paymentData", PaymentData.fromJson("{}"));
        presenter.restoreState(app, state);
        calls.clear();
        presenter.requestDeliveryOptions(app, options);
        List<Object> shown = call("showDeliveryOptions");
        assertEquals(Arrays.asList("CARD", "PAYPAL", "GOOGLE PAY", "KLARNA CREDIT", "CLEARPAY", "HOOLAH_BNPL", "JDX PAY"),
                types((List<PaymentOption>) shown.get(0)));
        // The second argument of this showDeliveryOptions call is expected to be 2, which is also
        // the position of GOOGLE PAY in the list just checked.
        assertEquals(2, shown.get(1));
    }

    @Test
    public void choosingPaymentTypeSetsItsMethodId() throws Exception {
        Address billing = address("1 Deansgate", "M3 1AZ");
        billing.setDefaultAddress(true);
        Address delivery = address("10 Princes Street", "EH2 2AN");
        delivery.setEditable(true);
        Customer customer = new Customer();
        customer.setEmail("shopper@example.com");
        customer.setGuest(Boolean.TRUE);
        customer.setAddresses(new ArrayList<>(Arrays.asList(billing, delivery)));
        // Submitting a guest customer with a default billing address and an editable delivery
        // address gives the session the customer the presenter reads.
        assertNotNull(this.<Customer>await(callback -> app.getCustomerSession().submitCustomer(user, app, customer, callback)));
        List<PaymentOption> options = await(callback -> app.getPaymentService().loadPaymentOptions(app, user, callback, "B2"));
        // restoreState with null starts the presenter with no saved state.
        presenter.restoreState(app, null);
        // Leaving the new-address form before the countries are sorted fetches them first.
        presenter.setWalletEnabled(app, false);
        // The second argument of showBillingCountries must be non-null, meaning the countries were
        // fetched and shown when the wallet was switched off.
        assertNotNull(call("showBillingCountries").get(1));

        // getSelectedIndex answers the option's position in the loaded list, which is how
        // placeOrder learns the chosen type.
        answers.put("getSelectedIndex", types(options).indexOf("CARD"));
        presenter.placeOrder(app, options, null);
        // For the CARD type the hosted payment is opened with method id 1.
        assertEquals(1, call("openHostedPayment").get(0));

        answers.put("getSelectedIndex", types(options).indexOf("KLARNA CREDIT"));
        presenter.placeOrder(app, options, null);
        // For KLARNA CREDIT the method id is 8, and the reference joins the type's key and basket
        // B2, which is also passed on its own.
        assertEquals(Arrays.asList(8, "klarna-credit:B2", "", "blacks-payments", "B2", null), call("openHostedPayment"));
    }

    /** The placed order itself is the checkout screen's (OrderDetailsActivityTest); a refusal comes as an empty message. */
    @Test
    public void submitOrderReportsARefusalAsAnError() throws Exception {
        List<Object> heard = new ArrayList<>();
        // Only onError and onOrderPlaced record; tab selection is ignored.
        Checkout checkout = new Checkout(app, new Checkout.CheckoutListener() {
            @Override
            public void onError(String message) {
                heard.add("error " + message);
            }

            @Override
            public void onOrderPlaced(Customer order) {
                heard.add(order);
            }

            @Override
            public void onTabSelected(int selectedItem) {
            }
        }, app.getLookService());
        // The basket carries only the id B404 and the customer is empty.
        checkout.submitOrder(app, new Customer(), new Gson().fromJson("{\"id\": \"B404\"}", AddToBagResponse.class));
        // The listener is called from the request's answer, so settle must run before the recorded
        // list is read.
        StartScreen.settle();
        // Exactly one entry with an empty message means the refusal went to onError and no order
        // was placed.
        assertEquals(Arrays.asList("error "), heard);
    }
}
