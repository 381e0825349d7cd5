/*
 * Shows the checkout on two tabs and passes every user action to OrderDetailsPresenter, which
 * answers through the many view methods below. onCreate wires the views and listeners and builds
 * Checkout and the presenter. It then picks the state Bundle and waits for the country list before
 * restore hands that state on. The lists countries, addresses and paymentOptions mirror the
 * country spinner, address spinner and payment list, so positions those widgets report index
 * straight into them. countryPosition decides which country reports reach the presenter, and
 * shownAddress whether the payment tab may open.
 */
package com.jd.vallario.ui.checkout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import account.Address;
import account.AddressPrompt;
import account.CountryList;
import account.Customer;

import config.AppConfig;

import api.ResultCallback;

import app.AppContext;
import app.ui.bindings.DeliveryAddressBinding;
import app.ui.bindings.DeliveryOptionsBinding;

import cart.PaymentOption;

import co.uk.blacks.R;

import com.jd.vallario.ui.orderconfirmation.OrderConfirmationActivity;

import config.FeatureFlags;

import delivery.SelectionItem;

import ideal.WalletInfo;

import cart.AddToBagResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntConsumer;

import loyalty.Wallet;

import messages.ErrorMessages;

import product.OptionGroup;

import session.RequestBuilder;
import session.RequestContext;

/**
 * The checkout's order details screen: on its delivery side the delivery address (looked up by
 * postcode, predicted as typed, or entered by hand) and the delivery choices for it with the basket's
 * delivery messages; on its payment side the address saved, a voucher or promo code, and the ways to
 * pay. OrderDetailsPresenter drives it: a view method does what the presenter's calls of it need,
 * whatever its name. Checkout places the order once a payment has gone through.
 */
public class OrderDetailsActivity extends AppCompatActivity implements OrderDetailsContract$View,
        Checkout.CheckoutListener {
    /** Where a hosted payment page returns to. */
    static final String PAYMENT_RETURN = "blacks://checkout/payment";
    /**
     * Filled only through setPresenter. The presenter built in onCreate is not kept by onCreate
     * itself, so every listener reaches it through this field.
     */
    private OrderDetailsContract$Presenter presenter;
    /**
     * Built in onCreate. The tab listener and the promo button forward to it, so it must exist
     * before either can fire.
     */
    private Checkout checkout;
    private TabLayout sides;
    /**
     * The Bundle handed to presenter.restoreState. onTabSelected writes the typed email and phone
     * back into it, and onSaveInstanceState copies its keys out.
     */
    private Bundle state;
    /**
     * The payment method id last set by openHostedPayment, showPaymentReference or showError,
     * starting from the saved "paymentMethod" key (0 when missing). It is saved again under that
     * key.
     */
    private int paymentMethod;

    private DeliveryAddressBinding address;
    private DeliveryOptionsBinding options;
    private DeliveryMessageAdapter messageAdapter;
    private View scroll;
    private TextView title;
    private TextView counter;
    private TextView message;
    private TextView notice;
    private Spinner optionsSpinner;
    private CheckBox saveAddress;
    private View delivery;
    private TextView groups;
    private RecyclerView messages;
    private EditText email;
    private EditText phone;
    private CheckBox newsletter;
    private EditText voucher;
    private View voucherApply;
    private View payment;
    private RadioGroup paymentList;
    private CheckBox terms;
    private View pay;
    private TextView summary;

    /** Whether the screen was recreated with its saved state. */
    private boolean restored;
    /** The entries of the country spinner, and whether they are the billing countries. */
    private List<Map.Entry<String, String>> countries = new ArrayList<>();
    private boolean billingCountries;
    /** The country position the presenter knows of; the spinner's own report of it is not passed on again. */
    private int countryPosition = AdapterView.INVALID_POSITION;
    /** The entries of the address spinner; an entry without a postcode is the chooser's prompt. */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Compared by reference in chooseAddress, so choosing the very same entry again doesn't fill
     * the form or look it up a second time.
     */
    private Address chosenAddress;
    /**
     * Set by showSaved, including to null. While it is null, onTabSelected sends the shopper back
     * to the delivery tab.
     */
    private Address shownAddress;
    /** The payment options the payment list shows, in its order. */
    private List<PaymentOption> paymentOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Both layouts are inflated with data binding and attached to their containers (third
        // argument true). Their views are reached through the binding fields, not findViewById.
        address = DataBindingUtil.inflate(getLayoutInflater(), R.layout.delivery_address,
                findViewById(R.id.order_details_address), true);
        options = DataBindingUtil.inflate(getLayoutInflater(), R.layout.delivery_options,
                findViewById(R.id.order_details_delivery), true);
        scroll = findViewById(R.id.order_details_scroll);
        title = findViewById(R.id.order_details_title);
        counter = findViewById(R.id.order_details_counter);
        message = findViewById(R.id.order_details_message);
        notice = findViewById(R.id.order_details_notice);
        optionsSpinner = findViewById(R.id.order_details_options);
        saveAddress = findViewById(R.id.order_details_save_address);
        delivery = findViewById(R.id.order_details_delivery);
        groups = findViewById(R.id.order_details_groups);
        messages = findViewById(R.id.order_details_messages);
        email = findViewById(R.id.order_details_email);
        phone = findViewById(R.id.order_details_phone);
        newsletter = findViewById(R.id.order_details_newsletter);
        voucher = findViewById(R.id.order_details_voucher);
        voucherApply = findViewById(R.id.order_details_voucher_apply);
        payment = findViewById(R.id.order_details_payment);
        paymentList = findViewById(R.id.order_details_payment_list);
        terms = findViewById(R.id.order_details_terms);
        pay = findViewById(R.id.order_details_pay);
        summary = findViewById(R.id.order_details_summary);
        sides = findViewById(R.id.order_details_sides);
        // Tab 0 is the delivery side and tab 1 the payment side. onTabSelected, the delivery
        // Continue button and the bounce back to tab 0 all rely on these positions.
        sides.addTab(sides.newTab().setText(R.string.order_details_side_delivery));
        sides.addTab(sides.newTab().setText(R.string.order_details_side_payment));
        sides.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                checkout.onSelectionChanged(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab is forwarded too, so tapping the current side runs its step
                // again instead of doing nothing.
                checkout.onSelectionChanged(tab.getPosition());
            }
        });
        // The promo code is read trimmed at click time.
        findViewById(R.id.order_details_promo_apply).setOnClickListener(v ->
                checkout.submitPromoCode(text(findViewById(R.id.order_details_promo_code))));

        // The adapter starts empty; showMessages replaces its list later.
        messageAdapter = new DeliveryMessageAdapter(new ArrayList<>());
        messages.setLayoutManager(new LinearLayoutManager(this));
        messages.setAdapter(messageAdapter);
        address.predictiveInput.setAdapter(new PredictiveAddressAdapter(this));
        // The clicked entry is cast to AddressPrompt, so PredictiveAddressAdapter must hand back
        // AddressPrompt items.
        address.predictiveInput.setOnItemClickListener((parent, view, position, id) ->
                presenter.showDeliveryAddress((AddressPrompt) parent.getItemAtPosition(position)));
        address.countrySpinner.setOnItemSelectedListener(onSelected(position -> {
            // Android also reports selections made by setAdapter or setSelection. A position equal
            // to countryPosition is such an echo, or an unchanged choice, and is dropped. For
            // example, if showCountries selects 3 and presets countryPosition to 3, the later
            // callback with 3 returns here.
            if (position == countryPosition) {
                return;
            }
            countryPosition = position;
            // billingCountries, set by the last showCountries, decides which presenter call the
            // new country goes to.
            if (billingCountries) {
                presenter.openGiftOptions(this, position);
            } else {
                presenter.setStep(position);
            }
        }));
        address.addressSpinner.setOnItemSelectedListener(onSelected(this::chooseAddress));
        // Each lookup, address Continue and delivery choice replaces the last one's message.
        address.lookupButton.setOnClickListener(v -> {
            clearErrors();
            // The typed lookup postcode goes to the presenter with a request context and the flag
            // true.
            presenter.setDeliveryMethod(new RequestContext(this), text(address.lookupPostcodeInput), true);
        });
        address.manualButton.setOnClickListener(v -> presenter.reload());
        address.predictiveManualButton.setOnClickListener(v -> presenter.reload());
        address.newButton.setOnClickListener(v -> presenter.setWalletEnabled(this, true));
        address.clearButton.setOnClickListener(v -> clearFields());
        // The postcode is passed on only when every required field is filled; submitAddress has
        // already reported the first empty one otherwise.
        address.continueButton.setOnClickListener(v -> {
            clearErrors();
            if (submitAddress()) {
                presenter.openUrl(this, text(address.postcodeInput));
            }
        });
        address.closedEditButton.setOnClickListener(v ->
                presenter.selectPaymentMethod(shownAddress, new RequestContext(this)));
        // The address chooser stays hidden until showProducts, showCart or updateAddressForm shows
        // it.
        show(address.addressSpinnerContainer, false);
        options.orderDetailsDeliveryMethodView.setOrientation(LinearLayout.VERTICAL);
        options.orderDetailsStoreDeliveryView.setOrientation(LinearLayout.VERTICAL);
        // Delivery Continue stays disabled until the presenter calls setNextEnabled(true).
        options.deliveryOptionsContinueButton.setEnabled(false);
        options.deliveryOptionsContinueButton.setOnClickListener(v -> {
            presenter.confirmOrder();
            // Selecting tab 1 fires the tab listener, so Checkout is told of the side change right
            // after confirmOrder.
            sides.selectTab(sides.getTabAt(1));
        });
        voucherApply.setOnClickListener(v -> {
            // A new answer replaces the last one's.
            summary.setText("");
            show(message, false);
            presenter.validateVoucher(text(voucher), this, new RequestContext(this));
        });
        // The list passed is the one showPayments last drew, so getSelectedIndex positions match
        // it.
        pay.setOnClickListener(v -> presenter.placeOrder(this, paymentOptions, presenter.getPriceBreakdown()));
        findViewById(R.id.order_details_express).setOnClickListener(v -> presenter.openSummary(this));
        findViewById(R.id.order_details_retry).setOnClickListener(v -> presenter.refreshDeliveryAddress(this));
        findViewById(R.id.order_details_back).setOnClickListener(v -> finish());

        // The cast requires the application class to be AppContext; otherwise onCreate fails here.
        AppContext app = (AppContext) getApplication();
        checkout = new Checkout(this, this, app.getLookService());
        new OrderDetailsPresenter(this, app.getCustomerSession(), app.getLookService(), app.getDeliveryService(),
                app.getCountryRepository(), app.getPaymentService(), app.getAddressService(), app.getWalletRepository(),
                AppConfig.getInstance(), app.getLanguageSettings(), app.getFilterService(), FeatureFlags.getInstance());
        // A first start takes the state a calling screen hands over in the Intent (the guest's details):
        // a shopper who isn't logged in comes as a guest unless it says otherwise.
        restored = savedInstanceState != null;
        // Saved state wins. Otherwise the Intent's extras are used, and with neither an empty
        // Bundle, so state is never null after this line.
        state = restored ? savedInstanceState : getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (!state.containsKey("isGuest")) {
            state.putBoolean("isGuest", !app.getCustomerSession().isLoggedIn(this));
        }
        // Missing keys read as 0.
        paymentMethod = state.getInt("paymentMethod");
        // The presenter takes the state once the delivery countries are there, so that it shows those.
        app.getCountryRepository().fetchCountryList(new RequestContext(this), new ResultCallback<CountryList>() {
            @Override
            public void onSuccess(CountryList result) {
                restore();
            }

            @Override
            public void onError(int errorCode) {
                // A failed fetch still restores, so the presenter starts and loads the basket
                // either way; the error code is not used.
                restore();
            }
        });
    }

    private void restore() {
        // restoreState runs before start, so the presenter starts with the state already taken.
        // loadBasket follows both.
        presenter.restoreState(this, state);
        presenter.start();
        presenter.loadBasket(this);
        if (restored) {
            // What the screen showed: the chosen address with the ways to pay, the delivery choices and messages.
            presenter.refreshDeliveryAddress(this);
            showChoices(presenter.getOrderItems());
            // This is the same value showChoices matches against item ids to check a row. When it
            // is set, the delivery confirmation is re-run as the delivery Continue button would.
            if (presenter.getPhoneNumber() != null) {
                presenter.confirmOrder();
            }
        }
        // A shopper back from PayPal (its payer and token handed over) can complete the payment.
        setExpressCheckoutVisible(state.getString("payerID") != null);
    }

    /** Saves the keys restoreState reads: what the screen was given, updated with what was typed and told. */
    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Before state exists, Bundle.EMPTY gives every key its default, so the saves below still
        // run.
        Bundle in = state == null ? Bundle.EMPTY : state;
        out.putBoolean("giftCardPayment", in.getBoolean("giftCardPayment"));
        out.putInt("paymentMethod", paymentMethod);
        out.putString("authToken", in.getString("authToken"));
        out.putString("payerID", in.getString("payerID"));
        out.putParcelable("paymentData", in.getParcelable("paymentData"));
        // A missing "isGuest" saves as true.
        out.putBoolean("isGuest", in.getBoolean("isGuest", true));
        // A non-empty typed value replaces the stored one. With a blank field, the value the
        // screen was given is kept.
        out.putString("emailAddress", typedOr(email, in.getString("emailAddress")));
        out.putString("phoneNumber", typedOr(phone, in.getString("phoneNumber")));
        out.putString("firstName", typedOr(address.firstNameInput, in.getString("firstName")));
        out.putString("lastName", typedOr(address.lastNameInput, in.getString("lastName")));
        out.putString("password", in.getString("password"));
    }

    private static String typedOr(EditText input, String given) {
        return text(input).isEmpty() ? given : text(input);
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }

    private static AdapterView.OnItemSelectedListener onSelected(IntConsumer chosen) {
        // Wraps a position consumer as a spinner listener; "nothing selected" is ignored.
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosen.accept(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /** An address chosen in the address spinner fills the address form, and its delivery choices are looked up. */
    private void chooseAddress(int position) {
        // Positions index into addresses, which showAddressList always replaces together with the
        // spinner's adapter, so they stay in step.
        Address chosen = addresses.get(position);
        // Entries with no postcode, such as a prompt entry, are skipped, and so is the entry
        // already acted on.
        if (chosen != chosenAddress && chosen.getPostcode() != null) {
            chosenAddress = chosen;
            // Names are left as typed (false); only the address lines are filled.
            fillForm(null, null, chosen.getLine1(), chosen.getLine2(), chosen.getCity(), chosen.getCounty(),
                    chosen.getPostcode(), false);
            presenter.openUrl(this, chosen.getPostcode());
        }
    }

    /**
     * The form's address goes to the presenter, which takes it once a delivery is chosen; the form's
     * required fields must be filled, the first empty one reported through the presenter. Whether all were.
     */
    private boolean submitAddress() {
        // Fields are checked in this order, and only the first empty one is reported.
        EditText[] required = {address.firstNameInput, address.lastNameInput, address.addressLine1Input,
                address.townInput, address.postcodeInput};
        for (EditText input : required) {
            if (text(input).isEmpty()) {
                // The field's hint names it in the message. For example, an empty field hinted
                // "Town" is reported with "Town" in the required-field text.
                String field = input.getHint().toString();
                presenter.submitTypedAddress(this, getString(R.string.order_details_field_required, field), field,
                        presenter.getPriceBreakdown(), countryCode());
                return false;
            }
        }
        // Null message and field tell the presenter that nothing is missing.
        presenter.submitTypedAddress(this, null, null, presenter.getPriceBreakdown(), countryCode());
        return true;
    }

    /**
     * The delivery side (0) takes the delivery address and its delivery choice; the payment side (1)
     * takes the form's address as the delivery address, saves it as the billing address too (with the
     * email and phone typed here) and offers the ways to pay.
     */
    @Override
    public void onTabSelected(int side) {
        if (side == 0) {
            presenter.openHelp(this);
            return;
        }
        // && binds before ||. The payment side is refused when a typed first line fails the
        // required check, or when there is no saved address. submitAddress runs only when
        // something is typed.
        if (!text(address.addressLine1Input).isEmpty() && !submitAddress() || shownAddress == null) {
            sides.selectTab(sides.getTabAt(0));
            return;
        }
        String typedEmail = typedOr(email, state.getString("emailAddress"));
        String typedPhone = typedOr(phone, state.getString("phoneNumber"));
        // Objects.equals treats two nulls as equal, so an untouched, never-set email and phone
        // cause no update.
        if (!Objects.equals(typedEmail, state.getString("emailAddress"))
                || !Objects.equals(typedPhone, state.getString("phoneNumber"))) {
            state.putString("emailAddress", typedEmail);
            state.putString("phoneNumber", typedPhone);
            // restoreState runs again only on a change, so the presenter takes the new contact
            // details.
            presenter.restoreState(this, state);
        }
        // Outstanding requests are cancelled before the payment side is opened.
        presenter.cancelRequests();
        presenter.openPromotions(this, presenter.getPriceBreakdown());
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showText(TextView view, String text) {
        view.setText(text);
        show(view, true);
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped, with single spaces between the rest. For example,
            // join("A", null, "", "B") gives "A B".
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }

    /** Puts the address in the form's fields (names too when given). */
    private void fillForm(String first, String last, String line1, String line2, String city, String county,
                          String postcode, boolean names) {
        // With names false, the name fields keep what was typed.
        if (names) {
            address.firstNameInput.setText(first);
            address.lastNameInput.setText(last);
        }
        address.addressLine1Input.setText(line1);
        address.addressLine2Input.setText(line2);
        address.townInput.setText(city);
        address.countyInput.setText(county);
        address.postcodeInput.setText(postcode);
    }

    private void fillForm(Address shown) {
        fillForm(shown.getFirstName(), shown.getLastName(), shown.getLine1(), shown.getLine2(), shown.getCity(),
                shown.getCounty(), shown.getPostcode(), true);
    }

    /** The saved address texts show the address; without one they are hidden. */
    private void showSaved(Address saved) {
        // Stored even when null, which blocks the payment tab until an address is shown.
        shownAddress = saved;
        if (saved != null) {
            address.savedName.setText(join(saved.getFirstName(), saved.getLastName()));
            address.savedAddressLine1.setText(saved.getLine1());
            address.savedAddressLine2.setText(saved.getLine2());
            address.savedTown.setText(saved.getCity());
            address.savedCounty.setText(saved.getCounty());
            address.savedPostcode.setText(saved.getPostcode());
            // Falls back to the country code when there is no display name.
            address.savedCountry.setText(saved.getCountryName() != null ? saved.getCountryName() : saved.getCountryCode());
        }
        show(address.closedContainer, saved != null);
    }

    private void showForm() {
        show(address.editContainer, true);
        show(address.closedContainer, false);
    }

    /** The country spinner lists the countries (display name to code), the given code selected. */
    private void showCountries(Map<String, String> list, String selected, boolean billing) {
        // A null list leaves the spinner, countries and flags as they were.
        if (list == null) {
            return;
        }
        billingCountries = billing;
        // Reset before the new adapter, so no old position is taken as an echo.
        countryPosition = AdapterView.INVALID_POSITION;
        // countries must keep the adapter's order, since countryCode and the listener map spinner
        // positions back through it.
        countries = new ArrayList<>(list.entrySet());
        address.countrySpinner.setAdapter(new CountrySelectorListAdapter(this, R.layout.country_option_item, list));
        // The loop doesn't stop at a match, so the last match wins. A null selected never matches
        // (equalsIgnoreCase(null) is false), leaving nothing selected and countryPosition invalid.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getValue().equalsIgnoreCase(selected)) {
                // A shown or restored address keeps its country: the spinner's report of it is not passed on.
                countryPosition = shownAddress != null || restored && ((AppContext) getApplication()).getLookService().isBasketReady() ? i : AdapterView.INVALID_POSITION;
                // When countryPosition was set to INVALID_POSITION above, the spinner's report of
                // i reaches the presenter as a new choice.
                address.countrySpinner.setSelection(i);
            }
        }
        show(address.countrySpinnerContainer, true);
    }

    /** The address spinner lists the addresses, one line each. */
    private void showAddressList(List<Address> list, boolean enabled) {
        // The list is stored as passed, so later spinner positions index into it directly.
        addresses = list;
        List<String> lines = new ArrayList<>();
        for (Address entry : list) {
            lines.add(join(entry.getLine1(), entry.getLine2(), entry.getCity(), entry.getPostcode()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lines);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        address.addressSpinner.setAdapter(adapter);
        address.addressSpinner.setEnabled(enabled);
    }

    private RadioButton choiceRow(LinearLayout parent, String text) {
        // The row is inflated without attaching and then added, so it gets the parent's layout
        // parameters.
        RadioButton row = (RadioButton) getLayoutInflater().inflate(R.layout.order_details_choice_item, parent, false);
        row.setText(text);
        parent.addView(row);
        return row;
    }

    /** The delivery choices: delivery methods in the method card, stores in the store card. */
    private void showChoices(List<SelectionItem> items) {
        LinearLayout methods = options.orderDetailsDeliveryMethodView;
        LinearLayout stores = options.orderDetailsStoreDeliveryView;
        methods.removeAllViews();
        stores.removeAllViews();
        // A null list draws no rows, and both cards are hidden below.
        for (int i = 0; items != null && i < items.size(); i++) {
            SelectionItem item = items.get(i);
            // A final copy of i for the click handler.
            int position = i;
            // Stores go to the store card and everything else to the method card. A subtitle is
            // joined to the title through order_details_pair.
            RadioButton row = choiceRow(item.isStore() ? stores : methods, item.getSubtitle() == null ? item.getTitle()
                    : getString(R.string.order_details_pair, item.getTitle(), item.getSubtitle()));
            row.setChecked(item.getId().equals(presenter.getPhoneNumber()));
            row.setOnClickListener(v -> {
                // The rows sit in two plain LinearLayouts, not one RadioGroup, so exclusivity is
                // kept by hand: only the tapped row stays checked, across both cards.
                for (LinearLayout list : new LinearLayout[] {methods, stores}) {
                    for (int j = 0; j < list.getChildCount(); j++) {
                        ((RadioButton) list.getChildAt(j)).setChecked(list.getChildAt(j) == v);
                    }
                }
                clearErrors();
                if (item.isStore()) {
                    // A store is checked (by its id) before it is chosen.
                    presenter.selectDeliveryMethod(item, this, position, null, presenter.getPriceBreakdown(), item.getId());
                } else {
                    presenter.addItemToBasket(this, item, position, null, presenter.getPriceBreakdown());
                }
            });
        }
        // A card is shown only when it has rows.
        show(options.orderDetailsDeliveryMethodCardView, methods.getChildCount() > 0);
        show(options.orderDetailsStoreDeliveryCardView, stores.getChildCount() > 0);
        show(delivery, true);
    }

    /** The payment list shows the options by name, the given one checked. */
    private void showPayments(List<PaymentOption> list, int checked) {
        paymentOptions = list;
        paymentList.removeAllViews();
        // Clears the group's remembered checked id, since its old buttons are gone.
        paymentList.clearCheck();
        for (int i = 0; i < list.size(); i++) {
            // An out-of-range checked index, such as -1, leaves every row unchecked.
            choiceRow(paymentList, list.get(i).getName()).setChecked(i == checked);
        }
        show(payment, true);
    }

    private void openPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void setPresenter(OrderDetailsContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDeliveryEstimate() {
        show(options.layoutDelivery, true);
    }

    @Override
    public void showDeliveryOptions(List<PaymentOption> list, int selected, boolean editable) {
        showPayments(list, selected);
    }

    @Override
    public void showAddress(AddressPrompt prompt) {
        fillForm(null, null, prompt.getLine1(), prompt.getLine2(), prompt.getCity(), prompt.getCounty(),
                prompt.getPostcode(), false);
        showForm();
    }

    @Override
    public void showMessage(String text) {
        showText(message, text);
    }

    @Override
    public void showProducts(List<Address> list, boolean spinner) {
        // The prompt entry has only a first line, and it is put at position 0. So spinner
        // positions run one ahead of the presenter's list: with [A, B], choosing B reports
        // position 2.
        Address prompt = new Address();
        prompt.setLine1(getString(R.string.order_details_address_chooser_select_text));
        List<Address> entries = new ArrayList<>();
        entries.add(prompt);
        entries.addAll(list);
        showAddressList(entries, true);
        show(address.addressSpinnerContainer, spinner);
    }

    @Override
    public void showEmpty() {
        clearFields();
        showForm();
    }

    /** The address form opens, with the address when one is given (what was typed stays otherwise). */
    @Override
    public void showItemOption(Address shown, boolean giftOptions, String titleText, String stockLevel) {
        // A null address leaves the form as typed.
        if (shown != null) {
            fillForm(shown);
        }
        showForm();
    }

    @Override
    public void showProduct(Address product) {
        showSaved(product);
    }

    @Override
    public void showOptionGroups(Map<String, List<OptionGroup>> map, String itemState) {
        // Starts with itemState (empty when null) and adds one line per group: the key, then its
        // option names joined with ", ".
        StringBuilder text = new StringBuilder(itemState == null ? "" : itemState);
        for (Map.Entry<String, List<OptionGroup>> group : map.entrySet()) {
            List<String> names = new ArrayList<>();
            for (OptionGroup option : group.getValue()) {
                names.add(option.getName());
            }
            text.append('\n').append(getString(R.string.order_details_pair, group.getKey(), String.join(", ", names)));
        }
        showText(groups, text.toString());
    }

    @Override
    public void showSelectedOption(Wallet selected) {
        showText(summary, getString(R.string.order_details_wallet, selected.getBalance()));
    }

    @Override
    public void showItemSummary(String label, Wallet value) {
        showText(summary, getString(R.string.order_details_pair, label, value.getBalance()));
    }

    /** The chosen way to pay is taken on its hosted payment page: the basket's order for it is created first. */
    @Override
    public void openHostedPayment(int paymentMethodId, String paymentToken, String paymentId, String merchant,
                                  String order, String visaCheckoutRef) {
        paymentMethod = paymentMethodId;
        // The order is created with the basket's token from RequestBuilder, and PAYMENT_RETURN is
        // given as the return address.
        presenter.createOrder(this, new RequestContext(this),
                RequestBuilder.getInstance().getToken(((AppContext) getApplication()).getLookService().getBasket()),
                PAYMENT_RETURN, null);
    }

    @Override
    public void showSelectedAddress(AddressPrompt prompt) {
        address.predictiveInput.setText(prompt.getFormattedAddress());
    }

    @Override
    public void showPostcode(String label) {
        address.lookupPostcodeInput.setText(label);
    }

    /** A payment was taken: its reference. */
    @Override
    public void showPaymentReference(String paymentId, int paymentMethodId) {
        paymentMethod = paymentMethodId;
        showText(summary, getString(R.string.order_details_payment_reference, paymentId));
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        show(address.editContainer, !collapsed);
        show(address.closedContainer, collapsed);
    }

    @Override
    public void setDropdown(boolean dropdown) {
        show(optionsSpinner, dropdown);
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        scroll.setEnabled(enabled);
    }

    @Override
    public void showCount(int size) {
        setCounterVisible(true, size);
    }

    @Override
    public void refreshBadge() {
        show(counter, true);
    }

    @Override
    public void setCounterVisible(boolean counterVisible, int wishListSize) {
        // The text is updated even when the counter is hidden.
        counter.setText(String.valueOf(wishListSize));
        show(counter, counterVisible);
    }

    /** The presenter hands the delivery countries (display name to code) for the address fields' country, its own selected. */
    @Override
    public void showAddressCountries(Map<String, String> countryNames) {
        showCountries(countryNames, presenter.getCurrentCountry(), false);
    }

    @Override
    public void resetForm() {
        terms.setChecked(false);
        voucher.setText("");
        paymentList.clearCheck();
    }

    @Override
    public void clearFields() {
        // Empty strings, names included, clear every form field.
        fillForm("", "", "", "", "", "", "", true);
    }

    @Override
    public void openPaymentPage(String url) {
        openPage(url);
    }

    @Override
    public void showPromoMessage(String text) {
        showText(message, text);
    }

    @Override
    public void showSuccess() {
        showText(message, getString(R.string.order_details_success));
    }

    @Override
    public void setSaveVisible(boolean visible) {
        show(saveAddress, visible);
    }

    @Override
    public void hideAddresses() {
        show(address.addressSpinnerContainer, false);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        options.deliveryOptionsContinueButton.setEnabled(enabled);
    }

    /** A payment has gone through: the basket's order is placed for the customer on it. */
    @Override
    public void placePaidOrder(AddToBagResponse bag, Customer customer, List<SelectionItem> items, String paymentId,
                               String paymentType) {
        showText(summary, getString(R.string.order_details_paid, paymentType, paymentId));
        // The order goes to Checkout with the customer the bag carries; onOrderPlaced or onError
        // answer.
        checkout.submitOrder(this, bag.getCustomer(), bag);
    }

    @Override
    public void onOrderPlaced(Customer order) {
        startActivity(new Intent(this, OrderConfirmationActivity.class));
        // Finishing removes this screen from the back stack, so back from the confirmation doesn't
        // return here.
        finish();
    }

    @Override
    public void onError(String error) {
        showText(message, getString(R.string.order_details_order_refused, error));
    }

    @Override
    public void showPriceDetail(String giftCode, AddToBagResponse bag) {
        // Without a bag, the subtotal part is empty.
        showText(summary, getString(R.string.order_details_pair, giftCode, bag == null ? "" : bag.getSubtotal()));
    }

    @Override
    public void showPaymentMethod(Customer order) {
        show(payment, true);
    }

    @Override
    public void setTermsChecked(boolean checked) {
        terms.setChecked(checked);
    }

    @Override
    public void showValidation(boolean editable, String cardValue, Boolean cvvValid) {
        showText(notice, cardValue);
    }

    @Override
    public void setButtonsState(boolean editable, boolean collapsed) {
        address.manualButton.setEnabled(editable);
        address.newButton.setEnabled(editable);
        show(address.closedEditButton, collapsed);
    }

    /** The ways to pay are offered as the presenter's filter leaves them. */
    @Override
    public void showPaymentOptions(List<PaymentOption> list) {
        presenter.requestDeliveryOptions(this, list);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        show(findViewById(R.id.order_details_progress), refreshing);
    }

    /** The presenter's signal that a payment request is under way. */
    @Override
    public void showPaymentProgress() {
        show(message, false);
        show(findViewById(R.id.order_details_progress), true);
    }

    @Override
    public void showRetry() {
        show(findViewById(R.id.order_details_retry), true);
    }

    @Override
    public void showRemoveDialog(String itemState, String salePrice, boolean addOption) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.order_details_remove, itemState))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showError(String errorTitle, String errorMessage, String action, int code) {
        paymentMethod = code;
        showText(message, getString(R.string.order_details_pair, errorTitle, errorMessage));
    }

    @Override
    public void showStep() {
        show(title, true);
    }

    @Override
    public void showItems(AddToBagResponse bag, List<SelectionItem> items) {
        showChoices(items);
    }

    @Override
    public void showTitleText(String text) {
        title.setText(text);
    }

    @Override
    public void showNotice(String noticeTitle, String noticeMessage, boolean visible) {
        // The text is set even when hidden, so a later show reveals the last notice.
        notice.setText(getString(R.string.order_details_pair, noticeTitle, noticeMessage));
        show(notice, visible);
    }

    @Override
    public void setBillingButtonsState(boolean first, boolean second) {
        setButtonsState(first, second);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        show(findViewById(R.id.order_details_progress), visible);
    }

    @Override
    public void showStepTitle(int step, String number) {
        title.setText(getString(R.string.order_details_step, step, number));
    }

    @Override
    public void showErrorCode(int code) {
        showText(message, ErrorMessages.getMessage(this, code));
    }

    @Override
    public void clearErrors() {
        show(message, false);
        show(notice, false);
    }

    @Override
    public void showPaymentDetails(String selectionMode, String number, String selectedAddress, String addressToggle,
                                   String selectAddress, AddToBagResponse selectedOption) {
        // Null or empty parts are dropped, as in join.
        showText(summary, join(selectionMode, number, selectedAddress, addressToggle, selectAddress));
    }

    @Override
    public void setCardFormVisible(boolean visible) {
        show(address.editContainer, visible);
    }

    @Override
    public void setBackVisible(boolean visible) {
        show(findViewById(R.id.order_details_back), visible);
    }

    @Override
    public void showOptions(List<String> list, boolean payment) {
        optionsSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list));
        show(optionsSpinner, true);
    }

    @Override
    public String getInputText() {
        return text(address.countyInput);
    }

    @Override
    public void setSaveAddress(boolean save) {
        saveAddress.setChecked(save);
    }

    @Override
    public void setNewsletterOptIn(boolean optIn) {
        newsletter.setChecked(optIn);
    }

    @Override
    public void updateAddressForm(boolean placeholder, boolean userAddresses, String label, String indexString,
                                  boolean lookupPostcode, Map<String, String> data) {
        // With postcode lookup, label names the selected country; otherwise indexString does.
        showCountries(data, lookupPostcode ? label : indexString, false);
        show(address.postcodeLookupContainer, lookupPostcode);
        show(address.addressSpinnerContainer, userAddresses);
        showForm();
    }

    /** The typed address's second line. */
    @Override
    public String getAddressLine2Input() {
        return text(address.addressLine2Input);
    }

    /** The code of the country the country spinner shows. */
    private String countryCode() {
        int position = address.countrySpinner.getSelectedItemPosition();
        // Out of range, including INVALID_POSITION (-1) when nothing is selected, gives an empty
        // code.
        return position >= 0 && position < countries.size() ? countries.get(position).getValue() : "";
    }

    @Override
    public void hideBanner() {
        show(findViewById(R.id.order_details_banner), false);
    }

    @Override
    public void showSavedItem(Address product) {
        showSaved(product);
    }

    @Override
    public void highlightItem(Address product) {
        fillForm(product);
        address.addressLine1Input.requestFocus();
    }

    @Override
    public void showWalletInfo(WalletInfo result) {
        openPage(result.getRedirectUrl());
    }

    @Override
    public void setPromoVisible(boolean visible) {
        show(findViewById(R.id.order_details_promo), visible);
    }

    @Override
    public void setLoading(boolean loading) {
        show(options.spinner, loading);
    }

    @Override
    public void setTabVisible(boolean visible, int selectedIndex) {
        // countryPosition is preset so the spinner's echo of this selection isn't passed to the
        // presenter.
        if (selectedIndex < countries.size()) {
            countryPosition = selectedIndex;
            address.countrySpinner.setSelection(selectedIndex);
        }
        show(address.countrySpinnerContainer, visible);
    }

    @Override
    public void hideSpinner() {
        show(address.addressSpinnerContainer, false);
    }

    @Override
    public void setInfoVisible(boolean visible) {
        show(message, visible);
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        show(title, visible);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        address.continueButton.setEnabled(enabled);
    }

    @Override
    public void showCartEmpty() {
        showAddressList(new ArrayList<>(), false);
    }

    @Override
    public void setSummaryVisible(boolean showSummary) {
        show(summary, showSummary);
    }

    @Override
    public void hideCart() {
        show(address.addressSpinnerContainer, false);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        show(options.viewDivider, visible);
    }

    @Override
    public void showWarning(String warning) {
        showText(message, warning);
    }

    @Override
    public void setBannerVisible(boolean visible) {
        show(findViewById(R.id.order_details_banner), visible);
    }

    @Override
    public void showCart(List<Address> cartItems, boolean showTotal, boolean editable) {
        showAddressList(cartItems, editable);
        show(address.addressSpinnerContainer, true);
    }

    @Override
    public void showEmptyBasket() {
        showAddressList(new ArrayList<>(), false);
    }

    @Override
    public void clearSelection() {
        // Position 0 is the prompt when the list came from showProducts; chooseAddress skips it
        // because it has no postcode.
        address.addressSpinner.setSelection(0);
    }

    @Override
    public void setLoadingFooter(boolean loading) {
        show(findViewById(R.id.order_details_footer), loading);
    }

    @Override
    public void showCompleted() {
        options.deliveryCheckboxOption.setChecked(true);
    }

    /** The presenter's answer to a payment that was not taken. */
    @Override
    public void showPaymentFailed() {
        show(findViewById(R.id.order_details_progress), false);
        showText(message, getString(R.string.order_details_payment_error));
    }

    @Override
    public void showRecap(List<SelectionItem> items, String priceDescription, String str, String selectedCountry) {
        showChoices(items);
    }

    @Override
    public void showConfirm() {
        show(options.deliveryOptionsContinueButton, true);
    }

    @Override
    public void setPaymentEnabled(boolean enabled) {
        // Rows are enabled or disabled one by one; the group's own state isn't used.
        for (int i = 0; i < paymentList.getChildCount(); i++) {
            paymentList.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void setGiftVisible(boolean visible) {
        show(findViewById(R.id.order_details_gift), visible);
    }

    @Override
    public void showProgress() {
        show(findViewById(R.id.order_details_progress), true);
    }

    @Override
    public void showSelectedAddressOption(Address product) {
        showSaved(product);
    }

    /** Off while a payment request is under way, on again with its answer. */
    @Override
    public void setEnabledState(boolean enabled) {
        pay.setEnabled(enabled);
        voucherApply.setEnabled(enabled);
        // The progress indicator is hidden only when controls come back on; disabling leaves it as
        // it was.
        if (enabled) {
            show(findViewById(R.id.order_details_progress), false);
        }
    }

    @Override
    public void setLabels(String subTotal, String number, boolean emailOptIn) {
        address.savedCountry.setText(subTotal);
    }

    @Override
    public void setFieldValue(String value, boolean focused) {
        showText(message, value);
        if (focused) {
            // Scrolls to the message's top so a focused value is in view.
            scroll.scrollTo(0, message.getTop());
        }
    }

    @Override
    public void showFilteredMessages(DeliveryMessageFilter filter) {
        showMessages(filter.getSortedMessages());
    }

    /** The address fields open, the billing countries to choose from. */
    @Override
    public void showBillingCountries(String selectedCountry, Map<String, String> countryNames) {
        // billing true sends later country choices to openGiftOptions instead of setStep.
        showCountries(countryNames, selectedCountry, true);
        showForm();
    }

    /** The delivery countries to choose from, the given one selected. */
    @Override
    public void showDeliveryCountries(String selectedCountry, Map<String, String> countryNames) {
        showCountries(countryNames, selectedCountry, false);
    }

    @Override
    public String getNameInput() {
        return text(address.firstNameInput);
    }

    /** The typed address's first line. */
    @Override
    public String getAddressLine1Input() {
        return text(address.addressLine1Input);
    }

    /** The typed address's town. */
    @Override
    public String getTownInput() {
        return text(address.townInput);
    }

    @Override
    public String getPostcodeInput() {
        return text(address.postcodeInput);
    }

    /** The typed last name. */
    @Override
    public String getLastNameInput() {
        return text(address.lastNameInput);
    }

    @Override
    public void setHelpVisible(boolean visible) {
        show(findViewById(R.id.order_details_help), visible);
    }

    @Override
    public int getSelectedIndex() {
        // The checked row's position in paymentList, matching paymentOptions. With no row checked,
        // the id is -1 and no child is found, so -1 is returned.
        return paymentList.indexOfChild(paymentList.findViewById(paymentList.getCheckedRadioButtonId()));
    }

    /** The typed county (the presenter hands the country code). */
    @Override
    public String getCountyInput(String code) {
        return text(address.countyInput);
    }

    @Override
    public String getStringForCode(int code) {
        return getString(code);
    }

    @Override
    public void showMessages(List<String> list) {
        // Replaces the adapter's messages, then shows the list.
        messageAdapter.setMessages(list);
        show(messages, true);
    }

    @Override
    public void showDefaultAddress(Address listItem) {
        showSaved(listItem);
    }

    @Override
    public void showPaymentPrompt() {
        showText(message, getString(R.string.order_details_payment_prompt));
    }

    @Override
    public void setAddressLoading(boolean loading) {
        // Shows or hides the address progress container only; the form stays as it is.
        show(address.progressContainer, loading);
    }

    @Override
    public void setLookupVisible(boolean visible) {
        show(address.postcodeLookupContainer, visible);
    }

    @Override
    public void setExpressCheckoutVisible(boolean visible) {
        show(findViewById(R.id.order_details_express), visible);
    }

    @Override
    public void setCheckoutEnabled(boolean enabled) {
        pay.setEnabled(enabled);
    }

    @Override
    public void showBlankState() {
        clearFields();
        show(address.closedContainer, false);
    }

    @Override
    public void showStoreUnavailable(String store) {
        showText(message, getString(R.string.order_details_store_unavailable, store));
    }
}
