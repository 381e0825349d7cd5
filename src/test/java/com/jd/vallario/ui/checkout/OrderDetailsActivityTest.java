/*
 * Drives OrderDetailsActivity end to end against the test server, typing into fields, clicking
 * buttons and rows, and reading back what the screen shows and which activity it starts. start
 * holds a basket of skus through StartScreen.holdBasket, then open builds the activity from an
 * intent and settles. Every clicking helper also settles, so assertions see the screen after the
 * app's requests have answered. Text and row readers return null or an empty list for hidden
 * views.
 */
package com.jd.vallario.ui.checkout;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.wallet.PaymentData;
import com.google.android.material.tabs.TabLayout;

import com.jd.vallario.ui.orderconfirmation.OrderConfirmationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import account.Address;
import account.Customer;
import config.AppConfig;
import app.AppContext;
import app.ServerTest;
import app.StartScreen;
import co.uk.blacks.R;
import config.FeatureFlags;
import stubserver.ServerRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.StartScreen.settle;
import static org.robolectric.Shadows.shadowOf;

/** The checkout screen as a shopper uses it, on the stand-in server: address, delivery, payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends ServerTest {
    /**
     * The payment row texts expected for a GB basket, in order.
     */
    private static final List<String> GB_PAYMENTS = Arrays.asList("Credit or debit card", "PayPal", "Klarna", "Clearpay");
    /**
     * Each open replaces controller and activity, and recreate gives a new activity, so later view
     * lookups must use the current activity.
     */
    private ActivityController<OrderDetailsActivity> controller;
    private OrderDetailsActivity activity;

    /** The screen on a basket of the skus, as the mini basket's Checkout opens it, with these extras. */
    private void start(Intent extras, String... skus) throws Exception {
        // With no skus given, a default three-sku basket is held; the basket must be held before
        // the screen opens.
        StartScreen.holdBasket(skus.length == 0 ? new String[] {"JKT-100", "BOOT-200", "FLEECE-300"} : skus);
        open(extras);
    }

    private void open(Intent extras) throws Exception {
        // setup() creates, starts and resumes the activity with the given intent, and settle then
        // waits for the requests it made.
        controller = Robolectric.buildActivity(OrderDetailsActivity.class, extras).setup();
        activity = controller.get();
        settle();
    }

    private int side() {
        // Position 1 is reached only after a delivery has been chosen; selecting tab 1 earlier
        // leaves the position at 0.
        return ((TabLayout) view(R.id.order_details_sides)).getSelectedTabPosition();
    }

    /** A guest the calling screen hands an email. */
    private void startGuest(String... skus) throws Exception {
        start(new Intent().putExtra("emailAddress", "priya.r@mail.test"), skus);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private String shown(int id) {
        TextView text = view(id);
        // Hidden views read as null, so assertNull means the view is not showing, while "" means
        // it shows with empty text.
        return text.isShown() ? text.getText().toString() : null;
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(int id) throws Exception {
        view(id).performClick();
        settle();
    }

    private List<String> rows(int id) {
        ViewGroup list = view(id);
        List<String> rows = new ArrayList<>();
        // A hidden list yields no rows even if it has children; every child must be a TextView.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private void clickRow(int id, String text) throws Exception {
        ViewGroup list = view(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching by prefix lets a short name such as "Standard" pick a row with a longer
            // label, and every matching row is clicked, not only the first.
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(text)) {
                list.getChildAt(i).performClick();
            }
        }
        settle();
    }

    private void lookUp(String postcode, int chosen) throws Exception {
        type(R.id.delivery_address_lookup_postcode, postcode);
        click(R.id.delivery_address_lookup_button);
        ((Spinner) view(R.id.delivery_address_spinner)).setSelection(chosen);
        // The spinner's selection picks one of the looked-up addresses, and settling lets any
        // requests that choice makes finish.
        settle();
    }

    private void typeNames() {
        type(R.id.order_details_delivery_address_first_name, "Priya");
        type(R.id.order_details_delivery_address_address_last_name, "Raman");
    }

    /** Chooses the delivery and goes on to the payment side; the ways to pay offered. */
    private List<String> deliverBy(String choice) throws Exception {
        clickRow(R.id.order_details_delivery_method_view, choice);
        click(R.id.delivery_options_continue_button);
        return rows(R.id.order_details_payment_list);
    }

    /** Pays the way named; what the screen then opens (a page or the confirmation), or null. */
    private Intent pay(String way) throws Exception {
        ViewGroup list = view(R.id.order_details_payment_list);
        // Only the row whose text equals way is checked and all others are unchecked, so no row is
        // checked when no text matches; every row must be a RadioButton.
        for (int i = 0; i < list.getChildCount(); i++) {
            ((RadioButton) list.getChildAt(i)).setChecked(((TextView) list.getChildAt(i)).getText().toString().equals(way));
        }
        click(R.id.order_details_pay);
        // getNextStartedActivity removes the intent from the queue and returns null when nothing
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String page(String way) throws Exception {
        // Only for ways that open a page; a null intent from pay would throw here.
        return pay(way).getData().toString();
    }

    private Address basketAddress() {
        return ((AppContext) RuntimeEnvironment.getApplication()).getLookService().getBasket().getDefaultAddress();
    }

    @Test
    public void guestChoosesLookedUpAddressAndDeliveryThenEachWayToPayReachesTheServer() throws Exception {
        startGuest();
        Spinner countries = view(R.id.delivery_address_country_spinner);
        // Four countries are offered with gb first: the adapter's item is the country code, and
        // the row shows that locale's display name.
        assertEquals(4, countries.getCount());
        TextView first = countries.getAdapter().getView(0, null, countries).findViewById(R.id.country_option_name);
        assertEquals(new Locale("", "gb").getDisplayCountry(), first.getText().toString());
        assertEquals("gb", countries.getAdapter().getItem(0));

        // Address 2 from this lookup is the one whose first line the next assertion expects.
        lookUp("M3 1AZ", 2);
        assertEquals("3 Deansgate", ((TextView) view(R.id.order_details_delivery_address_address_1)).getText().toString());
        assertEquals(Arrays.asList("Standard Delivery: 3-5 working days", "Next Day Delivery: Order by 9pm",
                "Same Day Delivery: Order by 12pm", "Nominated Day: Choose a day and time"),
                rows(R.id.order_details_delivery_method_view));
        typeNames();
        // Choosing a delivery saves the address and the guest's email on the basket, which the
        // following assertions read back from the service.
        assertEquals(GB_PAYMENTS, deliverBy("Standard"));
        assertEquals("3 Deansgate", shown(R.id.order_details_delivery_address_address_1_saved));
        assertEquals("3 Deansgate", basketAddress().getLine1());
        Customer customer = ((AppContext) RuntimeEnvironment.getApplication()).getLookService().getBasket().getCustomer();
        assertEquals(Arrays.asList("priya.r@mail.test", true), Arrays.asList(customer.getEmail(), customer.getGuest()));
        RecyclerView messages = view(R.id.order_details_messages);
        assertEquals(2, messages.getAdapter().getItemCount());

        String basket = ((AppContext) RuntimeEnvironment.getApplication()).getLookService().getBasket().getId();
        // The card page is the server's pay path for the basket id, with the activity's
        // PAYMENT_RETURN as the return parameter.
        assertEquals(server.url() + "pay/" + basket + "?return=" + OrderDetailsActivity.PAYMENT_RETURN, page("Credit or debit card"));
        assertTrue(page("Klarna").startsWith(server.url() + "pay/"));
        pay("Clearpay");
        // This way's result is read from the message line, which carries the basket id, rather
        // than from a started activity.
        assertEquals("Pay in 4 interest-free instalments: " + basket, shown(R.id.order_details_message));
    }

    @Test
    public void typedAddressIsSavedAsTypedAndIdealPaysInTheDutchMarket() throws Exception {
        // The market and the ideal flag are written before start so the screen sees them when it
        // opens.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.SETTINGS, 0).edit().putString("market", "NL").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences(FeatureFlags.SETTINGS, 0).edit().putBoolean("ideal", true).commit();
        startGuest();
        ((TabLayout) view(R.id.order_details_sides)).getTabAt(1).select();
        // The payment tab cannot be selected before a delivery is chosen, so the position stays at
        // the address side.
        assertEquals(0, side());
        typeNames();
        type(R.id.order_details_delivery_address_address_1, "22 Damrak");
        type(R.id.order_details_delivery_address_address_2, "Flat 4");
        type(R.id.order_details_delivery_address_town, "Amsterdam");
        type(R.id.order_details_delivery_address_county, "Noord-Holland");
        type(R.id.order_details_delivery_address_postcode, "1012 LG");
        click(R.id.order_details_delivery_address_continue_button);

        assertEquals(Arrays.asList("Credit or debit card", "PayPal", "iDEAL"), deliverBy("Standard"));
        Address saved = basketAddress();
        // The saved address keeps every typed field unchanged and takes country code nl from the
        // market setting.
        assertEquals(Arrays.asList("Priya", "Raman", "22 Damrak", "Flat 4", "Amsterdam", "Noord-Holland", "1012 LG", "nl"),
                Arrays.asList(saved.getFirstName(), saved.getLastName(), saved.getLine1(), saved.getLine2(), saved.getCity(),
                        saved.getCounty(), saved.getPostcode(), saved.getCountryCode()));
        assertTrue(page("iDEAL").startsWith(server.url() + "ideal/"));
    }

    @Test
    public void storeIsCheckedBeforeItIsChosenAndClosedStoreIsRefused() throws Exception {
        startGuest();
        lookUp("EH2 2AN", 1);
        clickRow(R.id.order_details_store_delivery_view, "Blacks Edinburgh");
        // The store is checked when its row is clicked, and a refused store shows this message
        // instead of becoming the choice.
        assertEquals("Blacks Edinburgh can't take this order.", shown(R.id.order_details_message));

        lookUp("M3 1AZ", 1);
        // A successful new lookup clears the earlier refusal.
        assertNull(shown(R.id.order_details_message));
        clickRow(R.id.order_details_delivery_method_view, "Standard");
        clickRow(R.id.order_details_store_delivery_view, "Blacks Manchester");
        assertNull(shown(R.id.order_details_message));
        typeNames();
        click(R.id.delivery_options_continue_button);
        assertTrue(page("Credit or debit card").startsWith(server.url() + "pay/"));
    }

    @Test
    public void guestFromTheMiniBasketPaysWithPayPalAndSeesItsOrderConfirmed() throws Exception {
        start(new Intent());
        type(R.id.order_details_email, "priya.r@mail.test");
        type(R.id.order_details_phone, "07700 900456");
        lookUp("M3 1AZ", 1);
        typeNames();
        assertEquals(GB_PAYMENTS, deliverBy("Next Day"));
        List<ServerRequest> customers = requests("/checkout/customers");
        // The phone typed on screen must appear in the JSON of the latest customers request.
        assertEquals("07700 900456", ServerRequest.text(customers.get(customers.size() - 1).json(), "phone"));
        assertEquals(1, side());
        type(R.id.order_details_promo_code, "SAVE10");
        click(R.id.order_details_promo_apply);
        // Applying a promo code makes POST /checkout/promotions the server's most recent request.
        assertEquals("POST /checkout/promotions", server.requests().get(server.requests().size() - 1).toString());
        assertTrue(page("PayPal").startsWith(server.url() + "pay/"));

        // PayPal's page returns to the checkout with the payer and its token.
        open(new Intent().putExtra("payerID", "PAYER-1").putExtra("authToken", "EC-1"));
        // The express button completes payment on the reopened screen, so later views and started
        // activities belong to this new activity.
        click(R.id.order_details_express);
        assertEquals("Paid with PAYPAL_EXPRESS (PP-PAYER-1)", shown(R.id.order_details_summary));
        // The express payment starts the confirmation screen. Building it from that intent shows
        // the chosen delivery name and an order number of ORD followed by five digits.
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        OrderConfirmationActivity confirmed = Robolectric.buildActivity(OrderConfirmationActivity.class, confirmation).setup().get();
        settle();
        TextView delivery = confirmed.findViewById(R.id.order_confirmation_delivery_name);
        TextView orderId = confirmed.findViewById(R.id.order_confirmation_order_id);
        assertEquals("Next Day Delivery", delivery.getText().toString());
        assertTrue(orderId.getText().toString().matches("Order number: ORD\\d{5}"));
        // The email typed at the start is the one the held basket keeps.
        assertEquals("priya.r@mail.test", ((AppContext) RuntimeEnvironment.getApplication()).getLookService().getBasket().getEmail());
    }

    @Test
    public void returningCustomerPaysWithGooglePayAndTheOrderIsPlaced() throws Exception {
        // The customer is saved before start so the screen opens with the saved address already
        // shown. The PaymentData extra makes Google Pay the third way to pay.
        saveCustomer();
        start(new Intent().putExtra("paymentData", PaymentData.fromJson("{\"paymentMethodData\": {\"tokenizationData\": {\"token\": \"gp\"}}}")));
        assertEquals("3 Deansgate", shown(R.id.order_details_delivery_address_address_1_saved));
        lookUp("M3 1AZ", 2);
        typeNames();
        assertEquals("Google Pay", deliverBy("Standard").get(2));
        // Google Pay starts the confirmation screen directly instead of a page.
        assertEquals(OrderConfirmationActivity.class.getName(), pay("Google Pay").getComponent().getClassName());
        assertEquals("Payment reference: GP-" + ((AppContext) RuntimeEnvironment.getApplication()).getLookService().getBasket().getId(),
                shown(R.id.order_details_summary));
    }

    @Test
    public void recreatedScreenShowsTheAddressDeliveryChoicesAndWaysToPay() throws Exception {
        startGuest();
        lookUp("M3 1AZ", 1);
        typeNames();
        deliverBy("Next Day");
        // recreate destroys the activity and builds a new one; the new screen must restore the
        // saved address, country list, checked delivery row and ways to pay.
        controller.recreate();
        activity = controller.get();
        settle();
        assertEquals("1 Deansgate", shown(R.id.order_details_delivery_address_address_1_saved));
        assertEquals(4, ((Spinner) view(R.id.delivery_address_country_spinner)).getCount());
        ViewGroup methods = view(R.id.order_details_delivery_method_view);
        // Row 1 is the next-day row chosen before recreation.
        assertTrue(((RadioButton) methods.getChildAt(1)).isChecked());
        assertEquals(GB_PAYMENTS, rows(R.id.order_details_payment_list));
    }

    @Test
    public void unknownPostcodeShowsNoAddressesUntilAKnownOneIsLookedUp() throws Exception {
        startGuest();
        type(R.id.delivery_address_lookup_postcode, "ZZ9 9ZZ");
        // This postcode finds no addresses, so the no-addresses title shows as the message.
        click(R.id.delivery_address_lookup_button);
        assertEquals(activity.getString(R.string.dialog_customer_create_postcode_lookup_no_addresses_title),
                shown(R.id.order_details_message));
        lookUp("EH2 2AN", 1);
        assertNull(shown(R.id.order_details_message));
    }

    @Test
    public void manualAddressWithAnEmptyFieldIsRefusedUntilItIsCompleted() throws Exception {
        startGuest();
        typeNames();
        type(R.id.order_details_delivery_address_address_1, "1 Deansgate");
        type(R.id.order_details_delivery_address_postcode, "M3 1AZ");
        click(R.id.order_details_delivery_address_continue_button);
        // Without a town, the continue click is refused with a message naming the missing field.
        assertEquals("Town or city is required.", shown(R.id.order_details_message));
        type(R.id.order_details_delivery_address_town, "Manchester");
        click(R.id.order_details_delivery_address_continue_button);
        assertEquals(GB_PAYMENTS, deliverBy("Standard"));
        // Once complete, the details-saved message shows and order_details_notice stays hidden.
        assertEquals(Arrays.asList("Your details have been saved.", null),
                Arrays.asList(shown(R.id.order_details_message), shown(R.id.order_details_notice)));
    }

    @Test
    public void eachVoucherAnswerReplacesTheLast() throws Exception {
        startGuest();
        type(R.id.order_details_voucher, "GIFT-0000");
        click(R.id.order_details_voucher_apply);
        // A refused voucher shows the payment-failed text.
        assertEquals(activity.getString(R.string.payment_failed_description_text), shown(R.id.order_details_message));

        type(R.id.order_details_voucher, "GIFT-1000");
        click(R.id.order_details_voucher_apply);
        // An accepted voucher sets the summary and removes the earlier refusal message.
        assertEquals("Payment reference: V1000", shown(R.id.order_details_summary));
        assertNull(shown(R.id.order_details_message));

        type(R.id.order_details_voucher, "GIFT-0000");
        click(R.id.order_details_voucher_apply);
        // A later refusal leaves the summary showing but empty, rather than keeping the earlier
        // reference.
        assertEquals("", shown(R.id.order_details_summary));
    }

    /** A returning customer: saved with a delivery and a billing address (neither with a second line) before the screen starts. */
    static void saveCustomer() throws Exception {
        // Only the first address is the default and only the second is editable.
        StartScreen.saveCustomer("{\"email\": \"sam@example.com\", \"guest\": false, \"addresses\": ["
                + "{\"firstName\": \"Sam\", \"lastName\": \"Shopper\", \"line1\": \"1 Deansgate\", \"city\": \"Manchester\","
                + " \"postcode\": \"M3 1AZ\", \"countryCode\": \"gb\", \"defaultAddress\": true},"
                + "{\"firstName\": \"Sam\", \"lastName\": \"Shopper\", \"line1\": \"3 Deansgate\", \"city\": \"Manchester\","
                + " \"postcode\": \"M3 1AZ\", \"countryCode\": \"gb\", \"editable\": true}]}");
    }
}
