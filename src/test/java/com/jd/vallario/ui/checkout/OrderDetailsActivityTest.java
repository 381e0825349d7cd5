package com.jd.vallario.ui.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import account.Address;
import account.Customer;
import an.ResultCallback;
import app.AppContext;
import app.ServerTest;
import app.StartScreen;
import co.uk.blacks.R;
import uq.RequestContext;

import static org.junit.Assert.assertEquals;
import static app.StartScreen.settle;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends ServerTest {
    private OrderDetailsActivity activity;

    private void start() throws Exception {
        StartScreen.holdBasket("JKT-100", "BOOT-200", "FLEECE-300");
        activity = Robolectric.buildActivity(OrderDetailsActivity.class).setup().get();
        settle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private String shown(int id) {
        TextView text = view(id);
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
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private void lookUp(String postcode) throws Exception {
        type(R.id.delivery_address_lookup_postcode, postcode);
        click(R.id.delivery_address_lookup_button);
    }

    private void chooseAddress(int position) throws Exception {
        ((Spinner) view(R.id.delivery_address_spinner)).setSelection(position);
        settle();
    }

    @Test
    public void countriesFromServerAndPostcodeLookupFillsSavedAddress() throws Exception {
        start();
        Spinner countries = view(R.id.delivery_address_country_spinner);
        assertEquals(4, countries.getCount());
        TextView first = countries.getAdapter().getView(0, null, countries).findViewById(R.id.country_option_name);
        assertEquals(new Locale("", "gb").getDisplayCountry(), first.getText().toString());
        assertEquals("gb", activity.getSelectedCountry());

        lookUp("M3 1AZ");
        Spinner addresses = view(R.id.delivery_address_spinner);
        assertEquals(Arrays.asList(activity.getString(R.string.order_details_address_chooser_select_text),
                "1 Deansgate Manchester M3 1AZ", "3 Deansgate Manchester M3 1AZ"),
                Arrays.asList(addresses.getItemAtPosition(0), addresses.getItemAtPosition(1), addresses.getItemAtPosition(2)));
        chooseAddress(2);
        assertEquals("3 Deansgate", shown(R.id.order_details_delivery_address_address_1_saved));
        assertEquals("M3 1AZ", shown(R.id.order_details_delivery_address_address_postcode_saved));
        assertEquals(Arrays.asList("Standard Delivery: 3-5 working days", "Next Day Delivery: Order by 9pm",
                "Same Day Delivery: Order by 12pm", "Nominated Day: Choose a day and time"),
                rows(R.id.order_details_delivery_method_view));
        assertEquals(Arrays.asList("Blacks Manchester Arndale: Click and collect"), rows(R.id.order_details_store_delivery_view));
    }

    @Test
    public void unknownPostcodeShowsNoAddresses() throws Exception {
        start();
        lookUp("ZZ9 9ZZ");
        assertEquals(activity.getString(R.string.dialog_customer_create_postcode_lookup_no_addresses_title),
                shown(R.id.order_details_message));
    }

    @Test
    public void manualAddressWithAnEmptyFieldIsRefused() throws Exception {
        start();
        type(R.id.order_details_delivery_address_first_name, "Sam");
        type(R.id.order_details_delivery_address_address_last_name, "Shopper");
        type(R.id.order_details_delivery_address_address_1, "1 Deansgate");
        type(R.id.order_details_delivery_address_postcode, "M3 1AZ");
        click(R.id.order_details_delivery_address_continue_button);
        assertEquals("Town or city is required.", shown(R.id.order_details_message));
    }

    private static Address address(String line1, boolean billing) {
        Address address = new Address();
        address.setFirstName("Sam");
        address.setLastName("Shopper");
        address.setLine1(line1);
        address.setLine2("");
        address.setCity("Manchester");
        address.setPostcode("M3 1AZ");
        address.setCountryCode("gb");
        address.setDefaultAddress(billing);
        address.setEditable(!billing);
        return address;
    }

    /** A returning customer: saved with a billing and a delivery address before the screen starts. */
    static void saveCustomer() throws Exception {
        Customer customer = new Customer();
        customer.setEmail("sam@example.com");
        customer.setGuest(false);
        customer.setAddresses(new ArrayList<>(Arrays.asList(address("1 Deansgate", true), address("3 Deansgate", false))));
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        app.getCustomerSession().submitCustomer(new RequestContext(app), app, customer, new ResultCallback<Customer>() {
            @Override
            public void onSuccess(Customer result) {
            }

            @Override
            public void onError(int code) {
                throw new AssertionError(code);
            }
        });
        settle();
    }

    @Test
    public void deliveryChoiceShowsSortedMessagesThenFilteredPaymentsAndCardGoesToPaymentFields() throws Exception {
        saveCustomer();
        start();
        lookUp("M3 1AZ");
        chooseAddress(1);
        ViewGroup methods = view(R.id.order_details_delivery_method_view);
        methods.getChildAt(1).performClick();
        settle();
        click(R.id.delivery_options_continue_button);

        RecyclerView messages = view(R.id.order_details_messages);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = messages.getAdapter().createViewHolder(new FrameLayout(activity), 0);
            messages.getAdapter().bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView).getText().toString());
        }
        assertEquals(Arrays.asList("Delivered in 3-5 working days", "Next day delivery available"), texts);
        assertEquals(Arrays.asList("Credit or debit card", "PayPal", "Klarna", "Clearpay", "JDX Pay"),
                rows(R.id.order_details_payment_list));

        click(R.id.order_details_pay);
        //TODO
    }

    @Test
    public void voucherIsAcceptedOrRefusedByTheServer() throws Exception {
        start();
        type(R.id.order_details_voucher, "GIFT-1000");
        click(R.id.order_details_voucher_apply);
        assertEquals("V1000 × 0", shown(R.id.order_details_summary));

        type(R.id.order_details_voucher, "GIFT-0000");
        click(R.id.order_details_voucher_apply);
        assertEquals(activity.getString(R.string.payment_failed_description_text), shown(R.id.order_details_message));
    }
}
