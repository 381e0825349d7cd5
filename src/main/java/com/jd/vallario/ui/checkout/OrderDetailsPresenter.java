/*
 * Drives a checkout screen through the view contract: each user event from the view starts an
 * asynchronous request to the basket, delivery, country, address or payment services, and the
 * callbacks decide what the view shows next. Most state lives in mutable fields that many methods
 * read and write, and the deliveryMode flag picks which of two parallel sets is used. The true
 * side uses selectedAddress, country, selectedCountryName and countryNames. The false side uses
 * savedAddress, countryCode, countryName and sortedCountryNames. One common path is startCheckout
 * or openPaymentSelector loading countries, then submitTypedAddress, selectAddress and
 * addSelectedAddress saving an address through loadDeliveryOptions and saveCustomerDetails. After
 * that, selectDeliveryMethod, addItemToBasket and requestDeliveryLookup reach
 * continueWithCheckout, and placeOrder ends in submitPaymentMethod, which branches on the payment
 * type string.
 */
package com.jd.vallario.ui.checkout;

import account.Address;
import account.AddressPrompt;
import account.Country;
import account.CountryList;
import account.Customer;

import addresses.AddressService;

import analytics.Analytics;

import android.content.Context;
import android.os.Bundle;

import api.Payment;
import api.ResultCallback;

import app.AppContext;

import basket.DeliveryService;
import basket.LookService;

import cart.AddToBagResponse;
import cart.DeliveryInfo;
import cart.PaymentDetails;
import cart.PaymentOption;
import cart.ValidationResult;

import co.uk.blacks.R;

import com.google.android.gms.wallet.PaymentData;
import com.vallario.data.common.NetworkRequestHelper;
import com.oneiota.meshcommercesdk.retrofit.model.payments.hosted.HostedPaymentResult;

import config.AppConfig;
import config.FeatureFlags;

import countries.CountryRepository;

import customer.CustomerSession;

import dates.DateFormatter;

import delivery.SelectionItem;

import errors.PaymentTypeException;

import expiry.DeliveryDate;

import format.PostcodeFormatter;

import googlepay.PaymentFinder;

import ideal.WalletInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import locale.LanguageSettings;

import logging.Logger;

import lookup.FilterService;

import loyalty.Wallet;

import messages.ErrorMessages;

import navigation.Navigation;

import org.json.JSONException;
import org.json.JSONObject;

import orders.CreateOrderResult;

import paylater.PayLaterResult;

import payments.PaymentService;

import paypal.PaymentRequest;
import paypal.PaymentResult;

import product.OptionGroup;
import product.PriceBreakdown;

import regions.CountryOption;

import session.PaymentConfig;
import session.RequestBuilder;
import session.RequestContext;
import session.ShippingRules;
import session.UserContext;

import shipping.DeliveryWindow;

import transaction.PaymentResponse;

import validation.AddressLookup;
import validation.ValidationListener;

import wallet.WalletRepository;

/**
 * Holds no locking, and every callback writes straight into the shared fields, so a later response
 * overwrites whatever an earlier one set.
 */
public class OrderDetailsPresenter implements OrderDetailsContract$Presenter {

    /**
     * Package-private, as are basketService and paymentService, so anonymous callbacks and code in
     * the same package can reach them directly.
     */
    final OrderDetailsContract$View view;
    private final CustomerSession customerSession;
    final LookService basketService;
    private final DeliveryService deliveryService;
    private final CountryRepository countryRepository;
    final PaymentService paymentService;
    private final AddressService addressService;
    private final AppConfig localeSettings;
    private final LanguageSettings languageSettings;
    private final FilterService filterService;
    private final FeatureFlags featureFlags;

    /**
     * Display name to country code, built by setCountries from the repository's country list in
     * the list's own order; the true side reads it, and it stays null until the first load.
     */
    private Map<String, String> countryNames;
    /**
     * Display name to code, built by loadCountries from the billing country list and kept in a
     * TreeMap, so it iterates alphabetically by display name; the false side reads it.
     */
    private Map<String, String> sortedCountryNames;
    /**
     * When true, a successful postcode lookup always goes to the recap view instead of re-showing
     * the selected address; openItemDetail and setLoading write it.
     */
    private boolean lookupPending;
    private String currentCountry;
    private String firstName;
    private String lastName;
    private String password;
    /**
     * Set when a country fetch is started because a map was still null; the next country-loaded
     * callback clears it and takes its dedicated branch.
     */
    private boolean needsAddressLookup;
    private String postcode;
    private String storeId;
    /**
     * Group data from the last group item passed to addItemToBasket; getCurrencyCode and
     * getOrderId prefer filterTitle and filterSubtitle over basket data once they are set.
     */
    private List<OptionGroup> productFilters;
    private String filterTitle;
    private String filterSubtitle;
    /**
     * Item id kept by addItemToBasket while the basket is refetched; retryAddressLookup reads it
     * back when the refetch succeeds.
     */
    private String pendingAddressId;
    /**
     * Set when the basket's default address is in another country than the true side's country; it
     * makes continueWithCheckout show the address list, and saveCustomerDetails clears it.
     */
    private boolean awaitingAddress;
    /**
     * Marks that the false side is entering a new address rather than reusing the saved one; it
     * changes which names saveDeliveryMethod sends and how selectAddress updates the session list.
     */
    private boolean isNewAddress;
    private DeliveryMessageFilter deliveryMessageFilter;
    /**
     * Address prompt from showDeliveryAddress or bindAddress, copied into the form once by
     * selectPaymentMethod and then cleared.
     */
    private AddressPrompt pendingSelection;
    private String billingName;
    private String billingPhone;
    /**
     * Set right after addSelectedAddress starts validation; saveCustomerDetails reads it in its
     * success callback to choose the follow-up screen and then clears it.
     */
    private boolean awaitingSave;
    /**
     * Wallet result restored from the saved bundle; requestDeliveryOptions lists the "GOOGLE PAY"
     * option only while it is non-null.
     */
    private PaymentData paymentData;
    /**
     * Last item passed to addItemToBasket; placeOrder checks it to decide whether one or both
     * addresses must pass the length check.
     */
    private SelectionItem lastFilterRequest;
    private boolean guest;
    private String paymentToken;
    private String emailAddress;
    private String paymentMerchant;
    private String phoneNumber;
    private String paymentOrder;
    /**
     * Address of the false side, filled from the session delivery address or from the form.
     */
    private Address savedAddress;
    private String visaCheckoutRef;
    private String afterpayId;
    private String afterpayToken;
    /**
     * Address of the true side, usually the basket's default address; many paths read it without a
     * null check.
     */
    private Address selectedAddress;
    /**
     * Address remembered by openHelp and used to prefill the false-side form in
     * showBillingAddresses; openVoucherEntry clears it.
     */
    private Address pendingAddress;
    /**
     * Hold the name and last-name inputs captured on the true side; they become the billing values
     * when the session has none or when a new address is saved.
     */
    private String defaultName;
    private String defaultPhone;
    /**
     * Price breakdown given by setPriceBreakdown and returned by getPriceBreakdown; it stays null
     * until set and is passed on by restoreState.
     */
    private PriceBreakdown addressCallback;
    /**
     * Once showSelectedAddress has run, later postcode lookups show the recap instead of calling
     * it again.
     */
    private boolean addressWasLoaded;
    /**
     * Numeric payment type picked by selectPaymentType or set directly for a zero total or a
     * pay-later result; it is sent to the view with hosted payment and reference calls.
     */
    private int paymentMethodId;
    private String authToken;
    private String payerId;
    /**
     * The empty strings keep comparisons and toLowerCase calls on these fields from meeting null
     * before any country is chosen.
     */
    private String countryCode = "";
    private String countryName = "";
    private String country = "";
    private String selectedCountryName = "";
    /**
     * Starts true and is forced back to true by restoreState; many methods flip it to false before
     * showing a false-side view.
     */
    private boolean deliveryMode = true;
    /**
     * requestDeliveryOptions appends the type of each available option, including ones it then
     * filters out; nothing clears it between calls.
     */
    private final List<String> availablePaymentTypes = new ArrayList<>();
    /**
     * True when loadPaymentDetails finds a basket total of exactly "0.00"; submitPaymentMethod
     * then skips type mapping.
     */
    private boolean giftCardPayment = false;
    private final String errorTitleDefault = "Error";
    /**
     * Reference of the last payment; an empty string until a payment or voucher callback sets it.
     */
    private String paymentId = "";
    /**
     * Decides whether selectPaymentMethod tries the language-based country flow; the country
     * pickers clear it when they show a form directly.
     */
    private boolean useDefaultCountry = true;

    /**
     * The WalletRepository argument is not stored; resetFilters gets its wallet from a fresh
     * WalletRepository call instead.
     */
    public OrderDetailsPresenter(OrderDetailsContract$View view,
                                 CustomerSession customerSession,
                                 LookService basketService,
                                 DeliveryService deliveryService,
                                 CountryRepository countryRepository,
                                 PaymentService paymentService,
                                 AddressService addressService,
                                 WalletRepository cardRepo,
                                 AppConfig localeSettings,
                                 LanguageSettings languageSettings,
                                 FilterService filterService,
                                 FeatureFlags featureFlags) {
        this.view = view;

        this.customerSession = customerSession;
        this.basketService = basketService;
        this.deliveryService = deliveryService;
        this.countryRepository = countryRepository;
        this.paymentService = paymentService;
        this.addressService = addressService;
        this.localeSettings = localeSettings;
        this.languageSettings = languageSettings;
        this.filterService = filterService;
        this.featureFlags = featureFlags;
        // Registers this presenter with the view only after every field is assigned, so the view
        // never gets a presenter whose fields are still unset.
        view.setPresenter(this);
    }

    /**
     * On the logged-in path, every branch ends on the billing countries view on the false side.
     * needsAddressLookup is cleared once if it was set. Guests with a ready basket either show the
     * selected address or look up its postcode.
     */
    private void resolveDeliveryAddress(final Context context) {
        // Either fills sortedCountryNames from the cached billing list or, when that list is
        // missing, starts startCheckout, whose success calls this method again.
        loadCountries(context);
        if (customerSession.isLoggedIn(context)) {
            if (customerSession.getDeliveryAddress() == null) {
                deliveryMode = false;
                view.showBillingCountries(localeSettings.getMarket().toLowerCase(Locale.getDefault()), sortedCountryNames);
            } else {
                if (!needsAddressLookup) {
                    view.setRefreshing(false);
                    view.setNewsletterOptIn(false);
                    deliveryMode = false;
                    view.showBillingCountries(localeSettings.getMarket().toLowerCase(Locale.getDefault()), sortedCountryNames);
                } else {
                    needsAddressLookup = false;
                    deliveryMode = false;
                    view.showBillingCountries(localeSettings.getMarket().toLowerCase(Locale.getDefault()), sortedCountryNames);
                }
            }
        } else {
            if (basketService.isBasketReady()) {
                if (deliveryService.isSignedIn()) {
                    showSelectedAddress();
                } else {
                    // Guests without a signed-in delivery session look up addresses for the
                    // selected address's country and postcode; selectedAddress must already be set
                    // here.
                    loadAddressesForPostcode(context, selectedAddress.getCountryCode(), selectedAddress.getPostcode());
                }
            } else {
                deliveryMode = false;
                view.showBillingCountries(localeSettings.getMarket().toLowerCase(Locale.getDefault()), sortedCountryNames);
            }
        }
    }

    /**
     * Shown when a country-list fetch for the true side fails, from openPaymentSelector and from
     * restoreState.
     */
    private void showDeliveryError() {
        String msg = view.getStringForCode(R.string.delivery_options_method_error_description_text);
        view.setFieldValue(msg, false);
    }

    /**
     * Runs after a country list fetch succeeds and mirrors resolveDeliveryAddress for the true
     * side, ending on the delivery or address countries view.
     */
    private void onAddressesLoaded(boolean isLoggedIn) {
        // Rebuilds countryNames from the repository's cached list before any branch reads it;
        // setCountries also hides the progress view.
        setCountries(countryRepository.getCountryList());
        if (isLoggedIn) {
            if (customerSession.getBillingAddress() == null) {
                view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
            } else {
                // A billing address with no pending lookup goes straight to the address countries
                // view on the true side; a pending lookup flag is consumed here.
                if (!needsAddressLookup) {
                    view.setTermsChecked(false);
                    view.setCollapsed(false);
                    deliveryMode = true;
                    view.showAddressCountries(countryNames);
                } else {
                    needsAddressLookup = false;
                    view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
                }
            }
        } else {
            if (basketService.isBasketReady()) {
                if (deliveryService.isSignedIn()) {
                    showSelectedAddress();
                } else {
                    // Remembered so getDefaultCountry and selectCurrentCountry preselect the
                    // selected address's country in the picker.
                    currentCountry = selectedAddress.getCountryCode();
                    view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
                }
            } else {
                deliveryMode = true;
                view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
                view.setProgressVisible(false);
            }
        }

    }

    /**
     * Reached from requestDeliveryLookup whether loading payment options succeeded or failed, so
     * it must cope with either result.
     */
    final void continueWithCheckout(final Context context) {
        view.setProgressVisible(false);
        Analytics.logBasket(basketService.getBasket(), deliveryService.getBasketItems());
        view.hideCart();
        view.showEmptyBasket();
        // A logged-in customer with a billing address, or a ready basket, goes to address display;
        // anyone else has an address resolved from the basket or the postcode.
        if ((customerSession.isLoggedIn(context) && customerSession.getBillingAddress() != null) || basketService.isBasketReady()) {
            // awaitingAddress means the basket's address country differed, so the saved address
            // list is shown for picking instead of the selected address.
            if (awaitingAddress) {
                if (basketService.isBasketReady()) {
                    view.clearFields();
                    view.showRetry();
                }
                view.showProducts(customerSession.getAddressList(), false);
            } else {
                showSelectedAddress();
            }
        } else {
            // Falls back to the basket's default address; getCurrentCountry also normalizes
            // this.country as a side effect, so "gb" is compared against the corrected value.
            Address address = RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket());
            boolean uk = "gb".equals(getCurrentCountry());
            if (uk) {
                if (address != null) {
                    selectedAddress = address;
                    showSelectedAddress();
                } else {
                    // postcode is the last one a lookup succeeded for; reusing it starts a search
                    // on the true side instead of showing an empty form.
                    if (this.postcode != null) {
                        setDeliveryMethod(new RequestContext(context), this.postcode, true);
                    } else {
                        view.setCollapsed(false);
                        deliveryMode = true;
                        view.showItemOption(null, true, country, countryCode);
                    }
                }
            } else if (address != null) {
                this.selectedAddress = address;
                showSelectedAddress();
            } else {
                deliveryMode = true;
                view.showItemOption(null, true, country, countryCode);
            }
        }

        // The filter exists only after confirmOrder; here it is refilled with the orders in the
        // current basket and redisplayed.
        if (deliveryMessageFilter != null) {
            deliveryMessageFilter.updateOrders(RequestBuilder.getInstance().getOrders(basketService.getBasket()));
            view.showFilteredMessages(deliveryMessageFilter);
        }

        view.setNextEnabled(true);
    }

    /**
     * Reads the token from the wallet's JSON at paymentMethodData.tokenizationData.token, turns it
     * into a Payment and submits it with the basket token.
     */
    private void submitGooglePay(final Context context, final PaymentData paymentResult) {
        String json = paymentResult.toJson();

        // A missing JSON string or a missing Payment returns quietly before the view is disabled,
        // so nothing on screen changes.
        if (json == null) {
            return;
        }
        // A JSON failure is thrown before setEnabledState(false) runs, so the catch only logs and
        // leaves the view enabled.
        try {
            final JSONObject jso = new JSONObject(json);
            final JSONObject details = jso
                    .getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData");
            String tokenJson = details.getString("token");

            final Payment transaction = PaymentFinder.of(customerSession, basketService).find(tokenJson);

            if (transaction == null) {
                return;
            }

            view.showPaymentProgress();
            view.setEnabledState(false);
            paymentService.submitGooglePay(context, new RequestContext(context), RequestBuilder.getInstance().getToken(basketService.getBasket()), transaction, new ResultCallback<PaymentResponse>() {
                @Override
                public void onSuccess(PaymentResponse response) {
                    if (response.isSuccess()) {
                        // A null or zero payment code means the string reference is used. For
                        // example, code 0 with reference "R1" gives paymentId "R1", while code 57
                        // gives "57".
                        if (response.getPaymentCode() == null || response.getPaymentCode() == 0) {
                            paymentId = response.getPaymentRef();
                        } else {
                            paymentId = String.valueOf(response.getPaymentCode());
                        }

                        view.placePaidOrder(basketService.getBasket(), customerSession.getCustomer(), deliveryService.getBasketItems(), paymentId, "GOOGLE PAY");
                        view.showItems(basketService.getBasket(), deliveryService.getBasketItems());
                        view.showPaymentReference(paymentId, paymentMethodId);
                    } else {
                        view.showPaymentFailed();
                    }
                    view.setEnabledState(true);
                }

                @Override
                public void onError(int errorCode) {
                    // Error code 409 reloads the basket and payment options and shows step 3 with
                    // the "Error" title; any other code only hides the addresses.
                    if (409 == errorCode) {
                        reloadAddresses(context);
                        view.showStepTitle(3, errorTitleDefault);
                    } else {
                        view.hideAddresses();
                    }
                    view.setEnabledState(true);
                }
            });
        } catch (JSONException e) {
            Logger.logException(e, true);
        }
    }

    /**
     * True only when savedAddress exists and both trimmed lines fit the limit. For example, with a
     * limit of 30, a line1 of "  12 High St  " counts as 10 characters. A null address returns
     * false and blocks placeOrder.
     */
    private boolean isSavedAddressShort(int textLengthLimit) {
        if (savedAddress != null) {
            return savedAddress.getLine1().trim().length() <= textLengthLimit && savedAddress.getLine2().trim().length() <= textLengthLimit;
        }
        return false;
    }

    /**
     * The same test as isSavedAddressShort, applied to the true side's address.
     */
    private boolean isSelectedAddressShort(int textLengthLimit) {
        if (selectedAddress != null) {
            return selectedAddress.getLine1().trim().length() <= textLengthLimit && selectedAddress.getLine2().trim().length() <= textLengthLimit;
        }
        return false;
    }

    /**
     * Checks same-day eligibility, maps the chosen option to paymentMethodId, then starts the flow
     * for that type; the price detail view updates after every branch except a rejection.
     */
    private void submitPaymentMethod(final Context context, final List<PaymentOption> options, final PriceBreakdown total) {
        String addressPostcode = selectedAddress.getPostcode();
        DeliveryInfo info = RequestBuilder.getInstance().getDeliveryInfo(basketService.getBasket());
        // String.matches must match the whole postcode, so it has to start with M, BL, OL or SK,
        // case-sensitively. "SK4 2AB" passes, while "L1 8JQ" and "m1 1aa" are rejected.
        if (info != null && info.getMethod().contains("Same Day") && !addressPostcode.matches("(M|BL|OL|SK).*")) {
            String message = view.getStringForCode(R.string.dialog_same_day_delivery_not_available);
            view.setFieldValue(message, true);
            return;
        }
        Analytics.logStep();
        // The view's selected index must be a valid position in options, or get throws.
        PaymentOption option = options.get(view.getSelectedIndex());
        // A zero total uses id 11 and skips selectPaymentType, so the stored tokens and references
        // from an earlier choice stay as they were.
        if (giftCardPayment) {
            paymentMethodId = 11;
        } else {
            try {
                // An unknown type throws from the switch; it is logged here, and paymentMethodId
                // keeps its previous value.
                selectPaymentType(option);
            } catch (PaymentTypeException ex) {
                Logger.logException(ex, true);
            }
        }

        // The type strings are compared again after mapping, so a type that selectPaymentType
        // rejected can still reach the hosted payment branch with the old id.
        if ("IDEAL".equals(option.getType())) {
            view.setSummaryVisible(true);
            paymentService.getIdealSession(context, new RequestContext(context), RequestBuilder.getInstance().getToken(basketService.getBasket()), new ResultCallback<WalletInfo>() {
                @Override
                public void onSuccess(WalletInfo result) {
                    view.setEnabledState(true);
                    view.showWalletInfo(result);
                }

                @Override
                public void onError(int errorCode) {
                    view.setEnabledState(true);
                    view.showPaymentFailed();
                }
            });
        } else if (option.getType().equals("GOOGLE PAY") || option.getType().equals("AFTERPAY") || option.getType().equals("CLEARPAY")) {
            // These two types use the afterpayId and afterpayToken that selectPaymentType captured
            // from the option's details.
            if (option.getType().equals("AFTERPAY") || option.getType().equals("CLEARPAY")) {
                view.showPaymentProgress();
                view.setEnabledState(false);
                paymentService.getPayLaterSession(new RequestContext(context), RequestBuilder.getInstance().getToken(basketService.getBasket()), new ResultCallback<PayLaterResult>() {
                    @Override
                    public void onSuccess(PayLaterResult result) {
                        if (PaymentConfig.getInstance().isValid(result)) {
                            // A valid result sets paymentMethodId to 15 whichever of the two types
                            // was chosen, then hands the stored id and token to the view.
                            paymentMethodId = 15;
                            view.showError(result.getMessage(), afterpayId, afterpayToken, paymentMethodId);
                        } else {
                            view.hideAddresses();
                        }
                        view.setEnabledState(true);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (409 == errorCode) {
                            reloadAddresses(context);
                            view.showStepTitle(3, errorTitleDefault);
                        } else {
                            view.hideAddresses();
                        }
                        view.setEnabledState(true);
                    }
                }, context);
            } else {

                // requestDeliveryOptions lists this type only while paymentData is non-null, so
                // this call gets the restored wallet data.
                submitGooglePay(context, paymentData);
            }
        } else {
            // Logged-in users go straight to the hosted page with the stored token, merchant,
            // order and reference values; guests do so only when ShippingRules allows their
            // customer.
            if (customerSession.isLoggedIn(context)) {
                view.openHostedPayment(paymentMethodId, paymentToken, paymentId, paymentMerchant, paymentOrder, visaCheckoutRef);
                view.showItems(basketService.getBasket(), deliveryService.getBasketItems());
            } else {
                // Otherwise saveDeliveryMethod saves the guest's customer record first, and the
                // payment page is not opened here.
                if (ShippingRules.getInstance().isAllowed(customerSession.getCustomer())) {
                    view.openHostedPayment(paymentMethodId, paymentToken, paymentId, paymentMerchant, paymentOrder, visaCheckoutRef);
                    view.showItems(basketService.getBasket(), deliveryService.getBasketItems());
                } else {
                    saveDeliveryMethod(context, total);
                }
            }
        }
        view.showPriceDetail(option.getType(), basketService.getBasket());
    }

    /**
     * Loads payment options for the current basket and redraws the saved address and option list;
     * errors are ignored and the screen is left as it was.
     */
    private void loadStoreList(final Context context) {
        paymentService.loadPaymentOptions(context, new RequestContext(context), new ResultCallback<List<PaymentOption>>() {
            @Override
            public void onSuccess(List<PaymentOption> result) {
                view.clearFields();
                view.showSavedItem(savedAddress);
                view.resetForm();
                view.showPaymentOptions(result);
            }

            @Override
            public void onError(int errorCode) {

            }
        }, RequestBuilder.getInstance().getToken(basketService.getBasket()));
    }

    /**
     * Refetches the basket, then runs requestDeliveryLookup for pendingAddressId with no total and
     * no code.
     */
    private void retryAddressLookup(final Context context, final String countryCode) {
        basketService.fetchBasket(context, new RequestContext(context), new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse response) {
                requestDeliveryLookup(context, new RequestContext(context), pendingAddressId, null, null, countryCode);
                view.showCompleted();
            }

            @Override
            public void onError(int errorCode) {
                view.setFieldValue(view.getStringForCode(R.string.delivery_options_method_error_description_text), false);
            }
        }, RequestBuilder.getInstance().getToken(basketService.getBasket()));
        // The progress view is shown after the request starts; the success path hides it later
        // through continueWithCheckout.
        view.setProgressVisible(true);
    }

    /**
     * Adds the address to the session's own list if it is absent, by equals, and on the true side
     * marks it as the only default. On the false side it becomes the only editable one. It then
     * validates and saves the list.
     */
    private void addSelectedAddress(final Context context, final Address selectedAddress, final PriceBreakdown priceBreakdown) {
        List<Address> addressList = customerSession.getAddressList();

        boolean added = false;
        // The session list is changed in place, so the session sees the new address before
        // validation returns.
        if (!addressList.contains(selectedAddress)) {
            addressList.add(selectedAddress);
            added = true;
        }

        // Exactly one address ends up flagged: the one equal to selectedAddress gets true, and
        // each other entry gets false.
        for (Address old : addressList) {
            if (deliveryMode) {
                if (old.equals(selectedAddress)) {
                    old.setDefaultAddress(true);
                } else {
                    old.setDefaultAddress(false);
                }
            } else {
                if (old.equals(selectedAddress)) {
                    old.setEditable(true);
                } else {
                    old.setEditable(false);
                }
            }
        }
        // A newly added address is always the last entry; for market "ie" its postcode is
        // reformatted by PostcodeFormatter before saving.
        if (added && !addressList.isEmpty()) {
            Address latest = addressList.get(addressList.size() - 1);
            if (localeSettings.getMarket().equalsIgnoreCase("ie")) {
                String formattedPostcode = PostcodeFormatter.format(latest.getPostcode());
                latest.setPostcode(formattedPostcode);
            }
            if (deliveryMode) {
                latest.setDefaultAddress(true);
            } else {
                latest.setEditable(true);
            }
        }

        // awaitingSave is set after validation starts, and saveCustomerDetails checks it once the
        // save succeeds.
        loadDeliveryOptions(addressList, context, priceBreakdown);
        awaitingSave = true;
        if (deliveryMode) {
            view.setCollapsed(true);
        } else {
            view.setNewsletterOptIn(true);
        }
    }

    /**
     * Returns silently when the basket has no delivery info; otherwise applies the same-day
     * postcode rule before storing the address on the current side.
     */
    private void selectAddress(final Context context, final Address selectedAddress, final PriceBreakdown total) {
        DeliveryInfo info = RequestBuilder.getInstance().getDeliveryInfo(basketService.getBasket());
        if (info == null) {
            return;
        }
        // Uses the same rule as submitPaymentMethod: postcodes not starting with M, BL, OL or SK
        // are refused for a same-day method.
        if (info.getMethod().contains("Same Day") && !selectedAddress.getPostcode().matches("(M|BL|OL|SK).*")) {
            String msg = view.getStringForCode(R.string.dialog_same_day_delivery_not_available);
            view.setFieldValue(msg, true);
            return;
        }

        // On the true side the name inputs are also kept in defaultName and defaultPhone for later
        // billing use.
        if (deliveryMode) {
            this.selectedAddress = selectedAddress;
            defaultName = view.getNameInput();
            defaultPhone = view.getLastNameInput();
            // With a default address already in the basket, the new one is saved only when
            // ShippingRules allows the customer; otherwise both addresses are just redisplayed.
            Address oldAddress = RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket());
            if (oldAddress != null) {
                if (ShippingRules.getInstance().isAllowed(customerSession.getCustomer())) {
                    addSelectedAddress(context, selectedAddress, total);
                } else {
                    showSelectedAddresses();
                }
            } else {
                if (awaitingAddress) {
                    addSelectedAddress(context, selectedAddress, total);
                } else {
                    showSelectedAddresses();
                    if (postcode != null) {
                        // Postcodes are compared without whitespace and ignoring case, so "m1 1aa"
                        // and "M11AA" count as the same and no new lookup starts.
                        if (!postcode.replaceAll("\\s+", "").equalsIgnoreCase(selectedAddress.getPostcode().replaceAll("\\s+", ""))) {
                            loadAddressesForPostcode(context, this.selectedAddress.getCountryCode(), this.selectedAddress.getPostcode());
                        }
                    }
                }
            }
        } else {
            // On the false side the inputs go to savedAddress and the billing name and phone
            // fields.
            savedAddress = selectedAddress;
            billingName = view.getNameInput();
            billingPhone = view.getLastNameInput();
            if (customerSession.getDeliveryAddress() != null) {
                addSelectedAddress(context, selectedAddress, total);
            } else {
                List<Address> list;
                // A new address replaces one in the session; otherwise it is appended to the
                // session's list directly.
                if (isNewAddress) {
                    customerSession.replaceAddress(context, selectedAddress);
                    list = customerSession.getAddressList();
                } else {
                    list = customerSession.getAddressList();
                    list.add(selectedAddress);
                }
                // Logged-in users validate and save the whole list; guests save through
                // saveDeliveryMethod, which builds a fresh Customer.
                if (customerSession.isLoggedIn(context)) {
                    loadDeliveryOptions(list, context, total);
                } else {
                    saveDeliveryMethod(context, total);
                }
            }
        }
    }

    /**
     * Prepends a placeholder Address whose line1 is the "select" text, so real addresses start at
     * index 1 in the chooser.
     */
    private void showAddressChooser(Context context, List<Address> addressList, boolean isProductView) {
        List<Address> addresses = new ArrayList<>();
        Address defaultAddress = new Address();
        defaultAddress.setLine1(view.getStringForCode(R.string.order_details_address_chooser_select_text));
        addresses.add(defaultAddress);

        addresses.addAll(addressList);

        view.showCart(addresses, deliveryMode, isProductView);
    }

    /**
     * Builds sortedCountryNames only when the billing list is cached; otherwise it starts
     * startCheckout and leaves the map as it was.
     */
    private void loadCountries(final Context context) {
        if (countryRepository.getBillingCountryList() == null) {
            startCheckout(context);
        } else {
            Map<String, String> map = new HashMap<>();
            List<Country> countries = countryRepository.getBillingCountryList().getCountries();
            for (int i = 0; i < countries.size(); i++) {
                String code = countries.get(i).getCode();
                // Keys are country names in the device's default locale, so two codes with the
                // same display name keep only the later code.
                map.put(new Locale("", code).getDisplayCountry(), code);
            }
            // A TreeMap sorts by display name, so positions in this map differ from positions in
            // countryNames for the same countries.
            sortedCountryNames = new TreeMap<>(map);
        }
    }

    /**
     * Submits the customer to the basket; on success the awaitingSave flag decides whether this
     * was a fresh address save or a plain refresh.
     */
    private void saveCustomerDetails(final Context context, final Customer customer, final PriceBreakdown total) {
        basketService.submitOrder(context, new RequestContext(context), false, total, basketService.getBasket(), customer, new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse resp) {
                // A pending save on the true side reloads selectedAddress from the basket and
                // continues to payment options or a postcode lookup; on the false side it shows
                // the session delivery address and payment options.
                if (awaitingSave) {
                    if (deliveryMode) {
                        view.setCollapsed(false);
                        selectedAddress = RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket());
                        showSelectedAddresses();
                        view.hideCart();
                        // When the address country differed at item selection, the flag is cleared
                        // here and payment options load for the updated basket.
                        if (awaitingAddress) {
                            awaitingAddress = false;
                            loadStoreList(context);
                        } else {
                            // Copies the new address's country into the true side before looking
                            // up addresses for its postcode; it reads selectedAddress without a
                            // null check.
                            country = selectedAddress.getCountryCode();
                            loadAddressesForPostcode(context, selectedAddress.getCountryCode(), selectedAddress.getPostcode());
                        }
                    } else {
                        view.setNewsletterOptIn(false);
                        savedAddress = customerSession.getDeliveryAddress();
                        view.showSavedItem(savedAddress);
                        showDeliveryOptions();
                        view.setGiftVisible(true);
                    }
                    awaitingSave = false;
                } else {
                    view.showSavedItem(savedAddress);
                    reloadAddresses(context);
                }
                view.showMessage(customer.getMessage());
            }

            @Override
            public void onError(int errorCode) {
                view.setNewsletterOptIn(false);
                String msg = view.getStringForCode(R.string.dialog_customer_details_save_failed_message);
                view.setFieldValue(msg, false);
            }
        });
    }

    /**
     * A LinkedHashMap keeps the repository's order, so indexes passed to openItemDetail, setStep
     * and getStockLevel follow the list order. A null country list leaves an empty map.
     */
    private void setCountries(CountryList list) {
        countryNames = new LinkedHashMap<>();
        countryNames.clear();
        if (list.getCountries() != null) {
            for (Country country : list.getCountries()) {
                String code = country.getCode();
                String displayCountry = new Locale("", code).getDisplayCountry();
                countryNames.put(displayCountry, code);
            }
        }
        view.setProgressVisible(false);
    }

    /**
     * Maps each known type string to a fixed id; only the types that need extra details read them
     * from PaymentDetails. Ids 11 and 13 are never assigned here.
     */
    private void selectPaymentType(PaymentOption option) {
        PaymentDetails details = option.getDetails();
        switch (option.getType()) {
            case "CARD":
                paymentMethodId = 1;
                break;
            case "PAYPAL":
                paymentMethodId = 2;
                break;
            case "MASTERPASS":
                paymentMethodId = 9;
                break;
            // The token, merchant and order fields are written only for these types and keep their
            // last values when another type is chosen.
            case "KLARNA CREDIT":
                paymentMethodId = 8;
                paymentToken = details.getToken();
                paymentMerchant = details.getMerchant();
                paymentOrder = details.getRef();
                break;
            case "VISA_CHECKOUT":
                paymentMethodId = 10;
                visaCheckoutRef = details.getVisaRef();
                break;
            case "GIROPAY":
                paymentMethodId = 7;
                break;
            case "SOFORT":
                paymentMethodId = 6;
                break;
            case "LAYBUY":
                paymentMethodId = 28;
                break;
            case "JDX PAY":
                paymentMethodId = 12;
                paymentToken = details.getToken();
                paymentMerchant = details.getMerchant();
                paymentOrder = details.getOrderRef();
                break;
            case "IDEAL":
                paymentMethodId = 5;
                break;
            case "GOOGLE PAY":
                paymentMethodId = 14;
                break;
            case "AFTERPAY":
                paymentMethodId = 15;
                afterpayId = details.getAfterpayId();
                afterpayToken = details.getAfterpayToken();
                break;
            case "CLEARPAY":
                paymentMethodId = 16;
                afterpayId = details.getAfterpayId();
                afterpayToken = details.getAfterpayToken();
                break;
            case "ENTERCASH":
                paymentMethodId = 17;
                break;
            case "WECHAT":
                paymentMethodId = 18;
                break;
            case "ALIPAY":
                paymentMethodId = 20;
                break;
            case "UNIONPAY":
                paymentMethodId = 19;
                break;
            case "TOUCHN_GO_EWALLET":
                paymentMethodId = 21;
                break;
            case "BOOST":
                paymentMethodId = 22;
                break;
            case "GRABPAY":
                paymentMethodId = 23;
                break;
            case "RAZERPAY":
                paymentMethodId = 24;
                break;
            case "FPX":
                paymentMethodId = 25;
                break;
            case "HOOLAH_BNPL":
                paymentMethodId = 26;
                break;
            case "RELY":
                paymentMethodId = 27;
                break;
            // Any type not listed, including one differing only in case, throws
            // PaymentTypeException.
            default:
                throw new PaymentTypeException();
        }
    }

    /**
     * On the true side the flag goes to setCollapsed and on the false side to setNewsletterOptIn,
     * the same pair of calls other methods use around requests.
     */
    private void setProgressVisible(boolean enabled) {
        if (deliveryMode) {
            view.setCollapsed(enabled);
        } else {
            view.setNewsletterOptIn(enabled);
        }
    }

    /**
     * Shows selectedAddress and savedAddress, whichever exist, and sets addressWasLoaded so
     * loadAddressesForPostcode shows the recap next time instead of calling here again.
     */
    private void showSelectedAddress() {
        addressWasLoaded = true;
        view.hideCart();
        view.showEmptyBasket();
        view.clearFields();

        // A selected address counts as complete only with a postcode; buildAddress and
        // buildBillingAddress store an empty postcode as null.
        if (selectedAddress != null && selectedAddress.getPostcode() != null) {
            view.showSavedItem(selectedAddress);

            if (savedAddress == null) {
                view.hideSpinner();
            } else {
                view.clearFields();
                // A saved address without a postcode reopens the false-side form and its remove
                // dialog; one with a postcode leads to payment options.
                if (savedAddress.getPostcode() == null) {
                    view.showItemOption(savedAddress, false, country, countryCode);
                    view.showRemoveDialog(countryName, countryCode, false);
                } else {
                    view.showSavedItem(savedAddress);
                    showDeliveryOptions();
                }
            }
        } else {
            // Without a complete selected address, the true-side form opens, prefilled with
            // selectedAddress, which may be null.
            view.showItemOption(selectedAddress, true, country, countryCode);
            view.setLabels(selectedCountryName, country, true);
            view.showRetry();
        }
    }

    /**
     * Validates the address list through the session, then saves the returned Customer with
     * saveCustomerDetails; an error shows the message for its code.
     */
    private void loadDeliveryOptions(List<Address> list, final Context context, final PriceBreakdown total) {
        customerSession.validateAddresses(context, list, new ResultCallback<Customer>() {
            @Override
            public void onSuccess(Customer result) {
                saveCustomerDetails(context, result, total);
            }

            @Override
            public void onError(int errorCode) {
                view.setNewsletterOptIn(false);
                view.setFieldValue(ErrorMessages.getMessage(context, errorCode), false);
            }
        }, new RequestContext(context));
    }

    /**
     * Resets the true-side controls and switches to the false side; on the false side it only
     * resets that side's controls and leaves the mode as it is.
     */
    private void setCollapsedState() {
        if (deliveryMode) {
            view.setBackVisible(false);
            view.setButtonsState(false, false);
            view.setCounterVisible(false, 0);
            deliveryMode = false;
        } else {
            view.setSaveVisible(false);
            view.setInfoVisible(false);
            view.setAddressLoading(false);
            view.setTabVisible(false, 0);
            view.setBannerVisible(false);
            view.setCheckoutEnabled(true);
        }
    }

    /**
     * Picks the builder by mode: the true side uses buildBillingAddress and countryNames, the
     * false side uses buildAddress and sortedCountryNames.
     */
    private Address pickAddress(final Context context, final String firstName, final String lastName, final String line1, final String line2, final String city, final String county, final String postCode, final String code, final boolean deliveryMode) {
        Address address;
        if (deliveryMode) {
            address = buildBillingAddress(context, firstName, lastName, line1, line2, city, county, postCode, code);
        } else {
            address = buildAddress(context, firstName, lastName, line1, line2, city, county, postCode, code);
        }
        return address;
    }

    /**
     * Shows selectedAddress and savedAddress; with no saved address the fields are cleared and the
     * spinner is hidden.
     */
    private void showSelectedAddresses() {
        view.showSavedItem(selectedAddress);
        if (savedAddress == null) {
            view.clearFields();
            view.hideSpinner();
        } else {
            view.showSavedItem(savedAddress);
        }
    }

    /**
     * Payment method 13 refreshes the badge instead of listing payment options, the same test
     * updateStoreDelivery applies.
     */
    private void showDeliveryOptions() {
        view.resetForm();
        if (paymentMethodId != 13) {
            view.showPaymentOptions(paymentService.getPaymentOptions());
        } else {
            view.refreshBadge();
        }
    }

    /**
     * Forces subscribed to TRUE before submitting; on success it saves the customer into the
     * basket and, when the customer has an address and the flag is on, shows the payment method.
     */
    private void saveCustomer(final Context context, final Customer customer, final PriceBreakdown total) {
        customer.setSubscribed(Boolean.TRUE);

        view.setNewsletterOptIn(true);
        customerSession.submitCustomer(new RequestContext(context), context, customer, new ResultCallback<Customer>() {
            @Override
            public void onSuccess(Customer result) {
                saveCustomerDetails(context, result, total);
                // The check reads the customer passed in, not the result returned by the session.
                if (customer.getAddress() != null && localeSettings.isFlagOn()) {
                    view.showPaymentMethod(customer);
                }
            }

            @Override
            public void onError(int errorCode) {
                view.setNewsletterOptIn(false);
                String msg = ErrorMessages.getMessage(context, errorCode);
                view.setFieldValue(msg, false);
                view.showValidation(false, msg, customer.getValidationFlag());
            }
        });
    }

    /**
     * Builds a false-side address from form values; any exception is logged and the partly filled
     * address is still returned, so callers never get null.
     */
    private Address buildAddress(Context context, String firstName, String lastName, String line1, String line2, String city, String county, String postCode, String code) {
        Address address = new Address();
        try {
            address.setLine1(line1);
            address.setLine2(line2);
            address.setCity(city);
            address.setCounty(county);
            // The code is lowercased with Locale.UK, but the name search below compares the code
            // as given, so "GB" only finds a name if the map holds "GB".
            address.setCountryCode(code.toLowerCase(Locale.UK));
            String matchedCountryName = null;
            address.setLine3(null);
            address.setFirstName(firstName);
            address.setLastName(lastName);
            // An empty postcode is stored as null, which later makes showSelectedAddress treat the
            // address as incomplete.
            if (postCode.equals("")) {
                address.setPostcode(null);
            } else {
                address.setPostcode(postCode);
            }
            // Without sortedCountryNames the country name stays null and a country fetch starts;
            // needsAddressLookup lets the fetch's callback clear it again.
            if (sortedCountryNames != null) {
                for (Map.Entry<String, String> entry : sortedCountryNames.entrySet()) {
                    if (entry.getValue().equals(code)) {
                        matchedCountryName = entry.getKey();
                        break;
                    }
                }
                address.setCountryName(matchedCountryName);
            } else {
                startCheckout(context);
                needsAddressLookup = true;
                view.setNewsletterOptIn(true);
            }
            // The address becomes default only when billing differs from delivery and a new
            // address is being entered; in every other case it is not default.
            if (!RequestBuilder.getInstance().isBillingSame(basketService.getBasket())) {
                if (isNewAddress) {
                    address.setDefaultAddress(true);
                } else {
                    address.setDefaultAddress(false);
                }
            } else {
                address.setDefaultAddress(false);
            }
            address.setEditable(true);
        } catch (Exception ex) {
            Logger.logException(ex, true);
        }
        return address;
    }

    /**
     * Reloads the basket with its current token and then redraws payment options; errors are
     * ignored. Used after error code 409.
     */
    private void reloadAddresses(final Context context) {
        basketService.reloadBasket(context, new RequestContext(context), false, RequestBuilder.getInstance().getToken(basketService.getBasket()), new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse result) {
                view.setNewsletterOptIn(false);
                view.resetForm();
                view.showPaymentOptions(paymentService.getPaymentOptions());
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Returns the country code of the side the mode flag points to.
     */
    private String getCountryCode() {
        return deliveryMode ? country : countryCode;
    }

    /**
     * Only "ie" fetches country options; the list starts with the view's current input text,
     * followed by each option name. Any other country gets the plain dropdown.
     */
    private void loadCountryAddresses(UserContext userContext, String country) {
        if (country.equals("ie")) {
            setProgressVisible(true);
            filterService.loadCountryOptions(userContext, new ResultCallback<List<CountryOption>>() {
                @Override
                public void onSuccess(List<CountryOption> result) {
                    List<String> options = new ArrayList<>();
                    // Keeping the current input as the first entry keeps what the user typed
                    // selected when the options appear.
                    options.add(view.getInputText());
                    for (CountryOption option : result) {
                        options.add(option.getName());
                    }
                    view.showOptions(options, deliveryMode);
                    setProgressVisible(false);
                }

                @Override
                public void onError(int errorCode) {
                    setProgressVisible(false);
                    view.setDropdown(deliveryMode);
                }
            });
        } else {
            view.setDropdown(deliveryMode);
        }
    }

    /**
     * The true-side builder: the address is always not editable and always default, and it returns
     * as soon as countryNames can supply the name.
     */
    private Address buildBillingAddress(Context context, String firstName, String lastName, String line1, String line2, String city, String county, String postCode, String code) {
        Address address = new Address();
        try {
            address.setLine1(line1);
            address.setLine2(line2);
            address.setCity(city);
            address.setCounty(county);
            address.setCountryCode(code.toLowerCase(Locale.UK));
            String matchedCountryName = null;
            address.setLine3(null);
            address.setFirstName(firstName);
            address.setLastName(lastName);
            if (postCode.equals("")) {
                address.setPostcode(null);
            } else {
                address.setPostcode(postCode);
            }
            // These flags are set before the name lookup, so the fallback path below returns an
            // address with them already set.
            address.setEditable(false);
            address.setDefaultAddress(true);
            if (countryNames != null) {
                for (Map.Entry<String, String> entry : countryNames.entrySet()) {
                    if (entry.getValue().equals(code)) {
                        matchedCountryName = entry.getKey();
                        break;
                    }
                }
                address.setCountryName(matchedCountryName);
                return address;
            }
            // When countryNames is missing, the country list is fetched and the address goes back
            // without a country name.
            openPaymentSelector(context);
            needsAddressLookup = true;
            view.setProgressVisible(true);
        } catch (Exception ex) {
            Logger.logException(ex, true);
        }
        return address;
    }


    /**
     * Picks the country in priority order: currentCountry, then the selected address's code, then
     * the market lowercased. For example, with no current country and no selected address, market
     * "GB" gives "gb".
     */
    private String getDefaultCountry() {
        if (currentCountry != null) {
            return currentCountry;
        }
        if (selectedAddress != null && selectedAddress.getCountryCode() != null) {
            return selectedAddress.getCountryCode();
        }
        return localeSettings.getMarket().toLowerCase();
    }

    /**
     * Shown when startCheckout's country request fails.
     */
    private void showBillingErrorMessage() {
        String msg = view.getStringForCode(R.string.billing_options_method_error_description_text);
        view.setFieldValue(msg, false);
    }

    /**
     * Only the first option's action counts: "refine" and "select" each open a different view, and
     * any other action shows nothing. The prompt needs at least one option.
     */
    @Override
    public void showDeliveryAddress(AddressPrompt addressPrompt) {
        pendingSelection = addressPrompt;
        if (pendingSelection != null) {
            if (pendingSelection.getOptions().get(0).getAction().equals("refine")) {
                view.showSelectedAddress(pendingSelection);
            } else if (pendingSelection.getOptions().get(0).getAction().equals("select")) {
                view.showAddress(pendingSelection);
            }
        }
    }

    /**
     * Shows the address countries on the true side when countryNames is loaded; otherwise it
     * collapses the view and fetches the list first.
     */
    @Override
    public void loadBasket(Context context) {
        if (countryNames == null) {
            view.setCollapsed(true);
            openPaymentSelector(context);
        } else {
            deliveryMode = true;
            view.showAddressCountries(countryNames);
        }
    }

    /**
     * Fills the form either from a chosen address or with blanks, and for blanks may start the
     * country-options flow.
     */
    @Override
    public void selectPaymentMethod(Address addressPrompt, UserContext cookieProvider) {

        // On the false side, session billing values win over the true side's stored names, and the
        // prompt's own names override both when present.
        if (addressPrompt != null) {
            if (!deliveryMode) {
                if (customerSession.getBillingName() != null) {
                    billingName = customerSession.getBillingName();
                } else {
                    billingName = defaultName;
                }
                if (customerSession.getBillingPhone() != null) {
                    billingPhone = customerSession.getBillingPhone();
                } else {
                    billingPhone = defaultPhone;
                }
                view.showWarning(billingName);
                view.showTitleText(billingPhone);
                view.setLoadingFooter(true);
            }
            if (addressPrompt.getFirstName() != null) {
                view.showWarning(addressPrompt.getFirstName());
            }
            if (addressPrompt.getLastName() != null) {
                view.showTitleText(addressPrompt.getLastName());
            }
            view.highlightItem(addressPrompt);
            view.setCheckoutEnabled(false);
        } else {
            // With no address, the fields show the names kept from restoreState and a blank
            // address is highlighted.
            view.showWarning(firstName);
            view.showTitleText(lastName);
            Address ad = new Address();
            ad.setLine1("");
            ad.setLine2("");
            ad.setCity("");
            ad.setCounty("");
            ad.setPostcode("");
            view.highlightItem(ad);
            if (!deliveryMode) {
                isNewAddress = false;
            }
            // In a multi-country setup, if the language is missing or differs from the current
            // side's code, country options load. For example, code "ie" with language "IE" counts
            // as the same, so the pending prompt is used instead.
            if (localeSettings.isMultiCountry() && useDefaultCountry) {
                String countryCode = getCountryCode();
                if (languageSettings.getLanguage() == null || languageSettings.getLanguage().isEmpty() || !countryCode.toUpperCase(Locale.ENGLISH).equalsIgnoreCase(languageSettings.getLanguage().toUpperCase(Locale.ENGLISH))) {
                    view.setCardFormVisible(true);
                    loadCountryAddresses(cookieProvider, countryCode);
                } else {
                    // The pending prompt is copied into a new Address and then cleared, so it
                    // fills the form only once.
                    if (pendingSelection != null) {
                        Address addressPrompt1 = new Address();
                        addressPrompt1.setLine1(pendingSelection.getLine1());
                        addressPrompt1.setLine2(pendingSelection.getLine2());
                        addressPrompt1.setCity(pendingSelection.getCity());
                        addressPrompt1.setCounty(pendingSelection.getCounty());
                        addressPrompt1.setPostcode(pendingSelection.getPostcode());
                        view.highlightItem(addressPrompt1);
                        pendingSelection = null;
                        view.setDropdown(deliveryMode);
                    } else {
                        showPaymentState();
                    }
                }
            } else {
                view.setCheckoutEnabled(false);
                view.highlightItem(ad);
                loadCountryAddresses(cookieProvider, getCountryCode());
            }
        }
    }

    /**
     * Normalizes this.country, writing the result back: empty becomes the lowercased market, a
     * code missing from a loaded countryNames is reset to the market, and "JX" in any case becomes
     * "gb".
     */
    @Override
    public String getCurrentCountry() {
        String country = localeSettings.getMarket().toLowerCase();
        if (this.country == null || this.country.length() == 0) {
            this.country = country;
        }
        // With countryNames null, the field is always reset to the market, so any earlier choice
        // is dropped until the map loads.
        if (countryNames != null && !countryNames.values().contains(this.country)) {
            this.country = localeSettings.getMarket().toLowerCase();
        } else if (countryNames == null) {
            this.country = country;
        }
        if ("JX".equalsIgnoreCase(this.country)) {
            this.country = "gb";
        }
        return this.country;
    }

    /**
     * Only records the current mode in analytics; it changes no state.
     */
    @Override
    public void refreshOrder() {
        Analytics.logToggle(deliveryMode);
    }

    /**
     * Checks the entered postcode against the true side's country; a valid one starts the address
     * lookup. Failure and timeout show the same invalid-postcode code, and cancel does nothing.
     */
    @Override
    public void openUrl(final Context context, final String enteredPostcode) {
        AddressLookup lookup = new AddressLookup(new ValidationListener() {
            @Override
            public void onFailure() {
                view.showErrorCode(ErrorMessages.INVALID_POSTCODE);
            }

            @Override
            public void isValid() {
                loadAddressesForPostcode(context, country, enteredPostcode);
            }

            @Override
            public void onTimeout() {
                view.showErrorCode(ErrorMessages.INVALID_POSTCODE);
            }

            @Override
            public void onCancel() {

            }
        });

        lookup.check(enteredPostcode, country);
    }

    /**
     * The request uses the application context, while the callbacks keep the caller's context for
     * resolveDeliveryAddress.
     */
    @Override
    public void startCheckout(final Context context) {
        RequestContext request = new RequestContext(context.getApplicationContext());
        countryRepository.getCountries(request, new ResultCallback<CountryList>() {
            @Override
            public void onSuccess(CountryList result) {
                view.setNewsletterOptIn(false);
                resolveDeliveryAddress(context);
            }

            @Override
            public void onError(int errorCode) {
                view.setNewsletterOptIn(false);
                showBillingErrorMessage();
            }
        });
    }

    /**
     * The first result of the lookup becomes pendingSelection and opens the form on the current
     * side; an empty list or an error leaves everything as it was.
     */
    @Override
    public void bindAddress(UserContext userContext, AddressPrompt addressPrompt) {
        final String promptId = addressPrompt.getId();
        addressService.lookupAddresses(userContext, languageSettings.getLanguage(), addressPrompt.getId(), new ResultCallback<List<AddressPrompt>>() {
            @Override
            public void onSuccess(List<AddressPrompt> list) {
                if (list != null && list.size() > 0) {
                    AddressPrompt first = list.get(0);
                    pendingSelection = first;
                    if (deliveryMode) {
                        view.showItemOption(null, deliveryMode, country, countryCode);
                    } else {
                        view.showItemOption(null, deliveryMode, country, countryCode);
                    }
                    view.setCardFormVisible(true);
                    view.setDividerVisible(deliveryMode);
                    Analytics.logAddress(deliveryMode, promptId);
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Returns the breakdown last given to setPriceBreakdown, or null before any call.
     */
    @Override
    public PriceBreakdown getPriceBreakdown() {
        return addressCallback;
    }

    /**
     * Clears the remembered pending address and re-enables the country flow; the true side opens
     * its form at once, while the false side checks billing against delivery first.
     */
    @Override
    public void openVoucherEntry(Context context) {
        pendingAddress = null;
        useDefaultCountry = true;
        view.setCheckoutEnabled(true);
        Analytics.logSelection(deliveryMode);
        if (deliveryMode) {
            view.showItemOption(null, deliveryMode, country, countryCode);
        } else {
            view.setLoading(true);
            // For "gb" the sorted billing names are needed first, so a missing map starts
            // startCheckout instead of showing the form.
            if (countryCode.toLowerCase().equals("gb")) {
                if (sortedCountryNames == null) {
                    startCheckout(context);
                    view.setNewsletterOptIn(true);
                } else {
                    if (RequestBuilder.getInstance().isBillingSame(basketService.getBasket())) {
                        deliveryMode = false;
                        view.showItemOption(null, false, country, countryCode);
                    } else {
                        isNewAddress = true;
                        view.clearFields();
                        view.hideSpinner();
                    }
                }
            } else {
                if (RequestBuilder.getInstance().isBillingSame(basketService.getBasket())) {
                    deliveryMode = false;
                    view.showItemOption(null, false, country, countryCode);
                } else {
                    isNewAddress = true;
                    view.clearFields();
                    view.hideSpinner();
                }
            }
        }
    }

    /**
     * Builds the message filter from the basket's orders; continueWithCheckout later refills it
     * with the current orders.
     */
    @Override
    public void confirmOrder() {
        deliveryMessageFilter = new DeliveryMessageFilter(RequestBuilder.getInstance().getOrders(basketService.getBasket()));
        view.showMessages(deliveryMessageFilter.getSortedMessages());
    }

    /**
     * Builds a Customer from the selected address and, unless a new address is entered, the saved
     * one. Both are marked deliverable and selected, then saved through saveCustomer.
     */
    public void saveDeliveryMethod(final Context context, final PriceBreakdown total) {
        Customer customer = new Customer();

        List<Address> addresses = new ArrayList<>();

        if (selectedAddress != null) {
            selectedAddress.setDeliverable(true);
            selectedAddress.setSelected(true);
            addresses.add(selectedAddress);
        }
        // A new address relies on selectedAddress being set, since its flags are written without a
        // null check.
        if (isNewAddress) {
            selectedAddress.setDefaultAddress(true);
            selectedAddress.setEditable(true);
        } else {
            if (savedAddress != null) {
                savedAddress.setDeliverable(true);
                savedAddress.setSelected(true);
                addresses.add(savedAddress);
            }

        }
        customer.setAddresses(addresses);

        // A new address takes the true side's captured name and last-name inputs; otherwise the
        // false side's billing fields are sent.
        if (isNewAddress) {
            customer.setBillingName(defaultName);
            customer.setBillingPhone(defaultPhone);
        } else {
            customer.setBillingName(billingName);
            customer.setBillingPhone(billingPhone);
        }

        customer.setEmail(emailAddress);
        customer.setPhone(phoneNumber);
        customer.setMarketingOptIn(Boolean.FALSE);

        // Guests are sent with an empty password and registered users with the stored one;
        // marketing opt-in is always false, although saveCustomer sets subscribed to true.
        if (guest) {
            customer.setGuest(Boolean.TRUE);
            customer.setPassword("");
        } else {
            customer.setGuest(Boolean.FALSE);
            customer.setPassword(password);
        }

        saveCustomer(context, customer, total);
    }

    /**
     * Fills the payment summary from the basket; any failure, for example a missing delivery
     * window, is logged and giftCardPayment keeps its old value.
     */
    @Override
    public void loadPaymentDetails(Context context) {
        view.setPromoVisible(true);
        try {
            DeliveryInfo info = RequestBuilder.getInstance().getDeliveryInfo(basketService.getBasket());
            String method = info.getMethod();
            DeliveryWindow window = RequestBuilder.getInstance().getDeliveryWindow(basketService.getBasket());
            String range = DateFormatter.formatWindow(context, window.getStart(), window.getEnd(), true, Locale.getDefault());

            String paymentTitle = RequestBuilder.getInstance().getPaymentTitle(basketService.getBasket());
            String expiry = RequestBuilder.getInstance().getPaymentExpiry(basketService.getBasket());
            String last4 = RequestBuilder.getInstance().getPaymentLast4(basketService.getBasket());

            view.showPaymentDetails(paymentTitle, method, range, expiry, last4, basketService.getBasket());
            // The total is compared as an exact string, so "0.00" marks a gift card payment but
            // "0.0" or "0" would not.
            if (RequestBuilder.getInstance().getTotalAmount(basketService.getBasket()).equals("0.00")) {
                giftCardPayment = true;
            } else {
                giftCardPayment = false;
            }
        } catch (Exception ex) {
            Logger.logException(ex, true);
        }
    }

    /**
     * Handles the three item kinds: a store item starts store selection, a group shows its options
     * by category, and any other item triggers a delivery lookup.
     */
    @Override
    public void addItemToBasket(final Context context, SelectionItem item, int position, final String code, PriceBreakdown total) {
        final String market = localeSettings.getMarket().toLowerCase();
        // When billing matches delivery, the remembered postcode is dropped, so openCoupons and
        // continueWithCheckout no longer reuse it.
        if (RequestBuilder.getInstance().isBillingSame(basketService.getBasket())) {
            postcode = null;
        }
        // The store id is kept for validateLogin, whose success passes it to showPromoMessage.
        if (item.isStore()) {
            storeId = item.getId();
            view.showPaymentPrompt();
            view.showProgress();
            view.clearErrors();
            view.setProgress(position);
        } else if (item.isGroup()) {
            // Group title and subtitle are stored here and take precedence in getCurrencyCode and
            // getOrderId.
            view.showConfirm();
            productFilters = item.getGroups();
            filterTitle = item.getTitle();
            filterSubtitle = item.getSubtitle();
            Map<String, List<OptionGroup>> map = OptionGroup.groupByCategory(productFilters);
            view.showOptionGroups(map, filterTitle);
            view.showCartEmpty();
        } else {
            // If the basket's default address is in another country than the true side, the item
            // id is parked and the basket refetched first. Otherwise the lookup runs at once with
            // the market code.
            Address billingAddress = RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket());
            if (billingAddress != null) {
                if (!billingAddress.getCountryCode().equals(this.country)) {
                    pendingAddressId = item.getId();
                    awaitingAddress = true;
                    retryAddressLookup(context, market);
                } else {
                    requestDeliveryLookup(context, new RequestContext(context), item.getId(), total, code, market);
                    view.showCompleted();
                }
            } else {
                requestDeliveryLookup(context, new RequestContext(context), item.getId(), total, code, market);
                view.showCompleted();
            }
        }
        // Recorded for every kind, so placeOrder knows whether the last choice was a store.
        lastFilterRequest = item;
    }

    /**
     * Validates the voucher through the hosted payment service; a successful result with an id
     * shows the reference, and a failed one shows the payment-failed text.
     */
    @Override
    public void validateVoucher(String voucherCode, Context context, UserContext userContext) {
        view.setSummaryVisible(true);
        paymentService.validateVoucher(context, paymentService.getMerchant(), userContext, voucherCode, new ResultCallback<HostedPaymentResult>() {
            @Override
            public void onSuccess(HostedPaymentResult result) {
                view.setEnabledState(true);
                if (result.isSuccess()) {
                    paymentId = result.getPaymentId();
                    if (paymentId != null) {
                        view.showPaymentReference(paymentId, paymentMethodId);
                    }
                } else {
                    String msg = view.getStringForCode(R.string.payment_failed_description_text);
                    view.setFieldValue(msg, false);
                }
            }

            @Override
            public void onError(int errorCode) {
                view.setEnabledState(true);
                view.showPaymentFailed();
            }
        });
    }

    /**
     * Hands back the delivery service's current basket items.
     */
    @Override
    public List<SelectionItem> getOrderItems() {
        return deliveryService.getBasketItems();
    }

    /**
     * Runs only with the feature flag on and a stored wallet. An available delivery date is shown
     * as month/year, and otherwise the wallet view opens without a date.
     */
    @Override
    public void resetFilters() {
        if (featureFlags.isEnabled()) {
            Wallet spendingGoal = WalletRepository.forContext(AppContext.get()).getWallet();
            if (spendingGoal != null) {
                DeliveryDate deliveryDate = ShippingRules.getInstance().getDeliveryDate(customerSession.getCustomer());
                if (deliveryDate != null && deliveryDate.isAvailable()) {
                    String date = deliveryDate.getDate();
                    // The parser expects date, time and an offset such as +01:00; a string it
                    // cannot parse is logged and nothing is shown.
                    DateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                    DateFormat formatter = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
                    Date selectedDate = null;
                    try {
                        selectedDate = parser.parse(date);
                    } catch (ParseException e) {
                        Logger.logException(e, true);
                    }
                    if (selectedDate != null) {
                        String month = formatter.format(selectedDate);
                        view.showItemSummary(month, spendingGoal);
                    }
                } else {
                    view.showSelectedOption(spendingGoal);
                }
            }
        }
    }

    /**
     * Store delivery only needs savedAddress to fit the length limit; any other delivery needs
     * both addresses to fit before payment is submitted.
     */
    @Override
    public void placeOrder(Context context, List<PaymentOption> options, PriceBreakdown total) {
        int maxLength = context.getResources().getInteger(R.integer.address_text_limit);
        if (lastFilterRequest != null && lastFilterRequest.isStore()) {
            if (isSavedAddressShort(maxLength)) {
                submitPaymentMethod(context, options, total);
            }
        } else {
            if (isSelectedAddressShort(maxLength) && isSavedAddressShort(maxLength)) {
                submitPaymentMethod(context, options, total);
            } else {
                // If only the saved address is too long, the form opens with both flags false; if
                // the selected address is too long, with both true. For example, with a limit of
                // 35, a 40-character selected line1 always gives true, true.
                if (isSelectedAddressShort(maxLength)) {
                    view.updateAddressForm(false, false, country, countryCode, deliveryMode, countryNames);
                } else {
                    view.updateAddressForm(true, true, country, countryCode, deliveryMode, countryNames);
                }
            }
        }
    }

    /**
     * Keeps available options whose type is allowed by config or feature flags and sends them to
     * the view with the position of the "GOOGLE PAY" entry; a null list changes nothing.
     */
    @Override
    public void requestDeliveryOptions(Context context, List<PaymentOption> options) {
        if (options != null) {
            List<PaymentOption> filteredOptions = new ArrayList<>();
            // Stays 0 when "GOOGLE PAY" is not listed; otherwise it holds that option's position
            // in the filtered list.
            int googlePayIndex = 0;
            for (PaymentOption option : options) {
                if (option.isAvailable()) {
                    switch (option.getType()) {
                        case "IDEAL":
                            if (AppConfig.getInstance().isIdealAvailable() && FeatureFlags.getInstance().isIdealEnabled()) {
                                filteredOptions.add(option);
                            }
                            break;
                        case "CARD":
                        case "PAYPAL":
                        case "MASTERPASS":
                        case "KLARNA CREDIT":
                        case "VISA_CHECKOUT":
                        case "GIROPAY":
                        case "SOFORT":
                        case "LAYBUY":
                        case "UNIONPAY":
                        case "ALIPAY":
                        case "WECHAT":
                        case "ENTERCASH":
                        case "AFTERPAY":
                        case "CLEARPAY":
                        case "TOUCHN_GO_EWALLET":
                        case "BOOST":
                        case "GRABPAY":
                        case "RAZERPAY":
                            filteredOptions.add(option);
                            break;
                        case "HOOLAH_BNPL":
                            if (FeatureFlags.getInstance().isHoolahEnabled()) {
                                filteredOptions.add(option);
                            }
                            break;
                        case "FPX":
                            if (FeatureFlags.getInstance().isFpxEnabled()) {
                                filteredOptions.add(option);
                            }
                            break;
                        case "RELY":
                            if (FeatureFlags.getInstance().isRelyEnabled()) {
                                filteredOptions.add(option);
                            }
                            break;
                        case "GOOGLE PAY":
                            // Listed only when wallet data was restored, so submitPaymentMethod
                            // always has paymentData for this type.
                            if (paymentData != null) {
                                filteredOptions.add(option);
                                googlePayIndex = filteredOptions.size() - 1;
                            }
                            break;
                        case "JDX PAY":
                            if (ErrorMessages.isJdxAvailable(context)) {
                                filteredOptions.add(option);
                            }
                            break;
                        default:
                            break;
                    }
                    // Added for every available option, even one the switch filtered out.
                    availablePaymentTypes.add(option.getType());
                }
            }


            // A voucher in the basket shows the gift section; without one it is hidden unless a
            // new address is being entered.
            view.showDeliveryOptions(filteredOptions, googlePayIndex, giftCardPayment);

            if (RequestBuilder.getInstance().getVoucher(basketService.getBasket()) != null) {
                view.setGiftVisible(true);
            } else if (!isNewAddress) {
                view.setGiftVisible(false);
            }
        }
    }

    /**
     * Finds the position of a code in countryNames' order and stores its display name in
     * selectedCountryName. For example, with France then Ireland, "ie" gives 1. An unknown code or
     * a null map gives -1.
     */
    @Override
    public int getStockLevel(String country) {
        int index = 0;
        int position = -1;
        if (countryNames != null) {
            for (String key : countryNames.keySet()) {
                String value = countryNames.get(key);
                if (value.equals(country)) {
                    selectedCountryName = key;
                    break;
                }
                index++;
            }

            // An unmatched search leaves index equal to the size, which this test turns into -1.
            if (index < countryNames.size()) {
                position = index;
            }
        }
        return position;
    }

    /**
     * Stores the default country, then finds its position in countryNames by lowercased code;
     * countryNames must be loaded. An unmatched code passes the map's size as the index.
     */
    @Override
    public void selectCurrentCountry() {
        currentCountry = getDefaultCountry();
        int index = 0;
        for (String key : countryNames.keySet()) {
            String value = countryNames.get(key);
            if (value.equals(currentCountry.toLowerCase())) {
                selectedCountryName = key;
                break;
            }
            index++;
        }

        // The index goes to the view even when no key matched, in which case it equals the number
        // of countries.
        view.setCounterVisible(true, index);
        view.showSuccess();
    }

    /**
     * Fetches the country list and then runs onAddressesLoaded with the login state as it is when
     * the response arrives.
     */
    @Override
    public void openPaymentSelector(final Context context) {
        countryRepository.fetchCountryList(new RequestContext(context), new ResultCallback<CountryList>() {
            @Override
            public void onSuccess(CountryList result) {
                onAddressesLoaded(customerSession.isLoggedIn(context));
            }

            @Override
            public void onError(int errorCode) {
                showDeliveryError();
            }
        });

    }

    /**
     * Looks up delivery options, then reloads payment options and always continues the checkout;
     * the loaded option list itself is not used here.
     */
    public void requestDeliveryLookup(final Context context, final UserContext userContext, String lookupId, PriceBreakdown total, String code, String country) {
        basketService.lookupOptions(userContext, context, lookupId, RequestBuilder.getInstance().getToken(basketService.getBasket()), total, code, new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse response) {
                // Both outcomes call continueWithCheckout, so a payment-option failure does not
                // stop the flow.
                paymentService.loadPaymentOptions(context, userContext, new ResultCallback<List<PaymentOption>>() {
                    @Override
                    public void onSuccess(List<PaymentOption> list) {
                        continueWithCheckout(context);
                    }

                    @Override
                    public void onError(int errorCode) {
                        continueWithCheckout(context);
                    }
                }, RequestBuilder.getInstance().getToken(basketService.getBasket()));
            }

            @Override
            public void onError(int errorCode) {
                view.setProgressVisible(false);
                view.setFieldValue(view.getStringForCode(R.string.delivery_options_method_error_description_text), false);
            }
        });
        // Progress is shown after the request starts; only the lookup's error callback hides it
        // directly.
        view.setProgressVisible(true);
    }

    /**
     * Without a voucher, the false-side form opens prefilled with pendingAddress; with one, the
     * saved address list is shown.
     */
    @Override
    public void showBillingAddresses() {
        showSelectedAddresses();
        if (RequestBuilder.getInstance().getVoucher(basketService.getBasket()) == null) {
            deliveryMode = false;
            view.showItemOption(pendingAddress, false, country, countryCode);
        } else {
            view.setRefreshing(false);
            view.showProducts(customerSession.getAddressList(), false);
        }
    }

    /**
     * A selected address reruns the lookup for its postcode. Without one, logged-out users get the
     * delivery countries view, and logged-in users fetch countries when the map is missing.
     */
    @Override
    public void refreshDeliveryAddress(Context context) {
        view.setLookupVisible(false);
        if (selectedAddress != null) {
            view.showPostcode(selectedAddress.getPostcode());
            loadAddressesForPostcode(context, selectedAddress.getCountryCode(), selectedAddress.getPostcode());
        } else if (!customerSession.isLoggedIn(context)) {
            view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
            // The recap needs both a signed-in delivery session and a postcode from an earlier
            // successful lookup.
            if (deliveryService.isSignedIn() && postcode != null) {
                view.showRecap(getOrderItems(), getPhoneNumber(), getEmail(), postcode);
            }
        } else if (countryNames == null) {
            openPaymentSelector(context);
            // The flag makes onAddressesLoaded take its delivery-countries branch once the list
            // arrives, and it is cleared there.
            needsAddressLookup = true;
            view.setProgressVisible(true);
        }
    }

    /**
     * Validates the store for the item before anything else; only a valid result reaches
     * addItemToBasket, and every other outcome hides progress.
     */
    @Override
    public void selectDeliveryMethod(final SelectionItem item, final Context context, final int position, final String code, final PriceBreakdown total, String storeCode) {
        view.setProgressVisible(true);
        deliveryService.validateStore(new RequestContext(context), RequestBuilder.getInstance().getToken(basketService.getBasket()), item.getId(), storeCode, new ResultCallback<ValidationResult>() {
            @Override
            public void onSuccess(ValidationResult result) {
                if (result.isValid()) {
                    addItemToBasket(context, item, position, code, total);
                } else {
                    view.setProgressVisible(false);
                    view.showStoreUnavailable(item.getTitle());
                }
            }

            @Override
            public void onError(int errorCode) {
                view.setProgressVisible(false);
                view.showErrorCode(errorCode);
            }
        });
    }

    /**
     * The true side shows the blank state and the false side clears the selection; swiping is
     * enabled only on the true side.
     */
    public void showPaymentState() {
        if (deliveryMode) {
            view.showBlankState();
        } else {
            view.clearSelection();
        }
        view.setSwipeEnabled(deliveryMode);
    }

    /**
     * Switches to the false side and opens its empty form.
     */
    @Override
    public void clearBasket() {
        deliveryMode = false;
        view.showItemOption(null, false, country, countryCode);
    }

    /**
     * Applies the country at a position of sortedCountryNames, so the position must follow
     * alphabetical display-name order; an enabled country in a multi-country setup moves to the
     * next step.
     */
    @Override
    public void openGiftOptions(final Context context, int position) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(sortedCountryNames.entrySet());
        Map.Entry<String, String> entry = entries.get(position);
        countryName = entry.getKey();
        this.countryCode = entry.getValue();
        // Sets the app language and the network locale to the chosen code before checking whether
        // the billing list marks that country enabled.
        if (localeSettings.isMultiCountry()) {
            languageSettings.setLanguage(entry.getValue());
            NetworkRequestHelper.INSTANCE.setLocale(entry.getValue());
            List<Country> countries = countryRepository.getBillingCountryList().getCountries();
            boolean isEnabled = false;
            Country savedCountry;
            for (int i = 0; i < countries.size(); i++) {
                savedCountry = countries.get(i);
                String code = savedCountry.getCode();
                if (countryCode.equalsIgnoreCase(code)) {
                    isEnabled = savedCountry.isEnabled();
                    break;
                }
            }
            view.setSaveVisible(false);
            view.setInfoVisible(false);
            // Enabled countries keep the language-based flow; any other country opens the form
            // directly and turns that flow off.
            if (isEnabled) {
                useDefaultCountry = true;
                deliveryMode = false;
                showPaymentState();
                view.showStep();
            } else {
                useDefaultCountry = false;
                view.setCardFormVisible(true);
                view.setDividerVisible(deliveryMode);
                deliveryMode = false;
                view.showItemOption(null, false, this.country, countryCode);
            }
        } else {
            view.setCardFormVisible(true);
            // The code comes from the entry just read, so the default-country fallback applies
            // only when the map held an empty value.
            if (countryCode == null || countryCode.isEmpty()) {
                this.countryCode = getDefaultCountry();
            }
            // Counts the position of the code in the sorted map; if nothing matches, the value
            // passed on equals the map's size.
            int position0 = 0;
            for (String key : sortedCountryNames.keySet()) {
                String value = sortedCountryNames.get(key);
                if (value.equals(countryCode)) {
                    countryName = key;
                    break;
                }
                position0++;
            }
            view.setTabVisible(true, position0);
            deliveryMode = false;
            view.showItemOption(null, false, this.country, countryCode);
            useDefaultCountry = false;
        }
    }

    /**
     * A null or empty code falls back to the market; the save indicator is turned on after the
     * request starts, and both callbacks turn it off.
     */
    @Override
    public void validateLogin(UserContext userContext, String code) {
        String market = code == null || code.equals("") ? localeSettings.getMarket() : code;
        deliveryService.clearLookup(userContext, market, RequestBuilder.getInstance().getToken(basketService.getBasket()), new ResultCallback() {
            @Override
            public void onError(int errorCode) {
                view.setSaveAddress(false);
                view.setSubmitEnabled(false);
                view.setFieldValue(view.getStringForCode(R.string.store_delivery_lookup_no_stores_message), false);
            }

            @Override
            public void onSuccess(Object o) {
                view.setSaveAddress(false);
                view.showPromoMessage(storeId);
            }
        });
        view.setSaveAddress(true);
    }

    /**
     * Opens the form for the current side with no address and the stored country values.
     */
    @Override
    public void showEmptyState(Context context) {
        view.showItemOption(null, deliveryMode, country, countryCode);
    }

    /**
     * Always starts on the true side, reads wallet and payment values from the bundle, then
     * rebuilds the screen from the session, basket and cached countries.
     */
    @Override
    public void restoreState(final Context context, Bundle savedInstanceState) {
        deliveryMode = true;

        // Missing keys fall back to the Bundle defaults: false for booleans, 0 for ints and null
        // for strings and parcelables.
        if (savedInstanceState != null) {
            giftCardPayment = savedInstanceState.getBoolean("giftCardPayment", false);
            paymentMethodId = savedInstanceState.getInt("paymentMethod");
            authToken = savedInstanceState.getString("authToken");
            payerId = savedInstanceState.getString("payerID");
            paymentData = savedInstanceState.getParcelable("paymentData");
        }

        if (customerSession.getBillingAddress() != null) {
            // Guest details are restored only when not logged in; a logged-in user's details come
            // from the session instead.
            if (!customerSession.isLoggedIn(context) && savedInstanceState != null) {
                guest = savedInstanceState.getBoolean("isGuest");
                emailAddress = savedInstanceState.getString("emailAddress");
                phoneNumber = savedInstanceState.getString("phoneNumber");
            }

            if (customerSession.getDeliveryAddress() != null) {
                savedAddress = customerSession.getDeliveryAddress();
            }
            if (savedAddress != null) {
                countryCode = savedAddress.getCountryCode();
                countryName = savedAddress.getCountryName();
            }
            // The basket's default address wins over the session's billing address for
            // selectedAddress.
            if (RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket()) != null) {
                selectedAddress = RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket());
            } else if (customerSession.getBillingAddress() != null) {
                selectedAddress = customerSession.getBillingAddress();
            }
            if (selectedAddress != null) {
                country = selectedAddress.getCountryCode();
                selectedCountryName = selectedAddress.getCountryName();

                // The true side's name fields start from the selected address's first and last
                // names.
                defaultName = selectedAddress.getFirstName();
                defaultPhone = selectedAddress.getLastName();
            }

            // An already loaded countryNames only redraws for a signed-in delivery session; cached
            // lists are rebuilt first; otherwise guests fetch the list and logged-in users just
            // see the selected address.
            if (countryNames != null) {
                if (deliveryService.isSignedIn()) {
                    showSelectedAddress();
                }
            } else if (countryRepository.hasCountries()) {
                setCountries(countryRepository.getCountryList());
                if (basketService.isBasketReady()) {
                    // A ready basket needs selectedAddress set here, since its country is read
                    // without a null check.
                    currentCountry = selectedAddress.getCountryCode();
                    view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
                } else {
                    addressWasLoaded = true;
                    showSelectedAddress();
                }
            } else if (!customerSession.isLoggedIn(context)) {
                // The fetch uses the application context, and its callbacks hide progress before
                // running onAddressesLoaded or showing the error.
                RequestContext request = new RequestContext(context.getApplicationContext());
                countryRepository.fetchCountryList(request, new ResultCallback<CountryList>() {
                    @Override
                    public void onSuccess(CountryList result) {
                        view.setProgressVisible(false);
                        onAddressesLoaded(customerSession.isLoggedIn(context));
                    }

                    @Override
                    public void onError(int errorCode) {
                        view.setProgressVisible(false);
                        showDeliveryError();
                    }
                });
                view.setProgressVisible(true);
            } else {
                showSelectedAddress();
            }
        } else {
            // With no billing address, restore comes from the bundle; without a bundle the login
            // state and session customer are used.
            if (savedInstanceState != null) {
                guest = savedInstanceState.getBoolean("isGuest");
                emailAddress = savedInstanceState.getString("emailAddress");
                phoneNumber = savedInstanceState.getString("phoneNumber");
                firstName = savedInstanceState.getString("firstName");
                lastName = savedInstanceState.getString("lastName");
                // The password is restored only for a non-guest, matching saveDeliveryMethod,
                // which sends an empty one for guests.
                if (!guest) {
                    password = savedInstanceState.getString("password");
                }
                if (countryNames != null) {
                    view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
                } else {
                    if (countryRepository.hasCountries()) {
                        setCountries(countryRepository.getCountryList());
                        if (deliveryService.isSignedIn()) {
                            view.hideCart();
                        } else {
                            view.showDeliveryCountries(localeSettings.getMarket(), countryNames);
                        }
                        AddToBagResponse bag = basketService.getBasket();
                        if (bag != null) {
                            DeliveryInfo info = bag.getDeliveryInfo();
                            if (info != null) {
                                List<SelectionItem> items = deliveryService.getBasketItems();
                                if (items != null) {
                                    // Finds the basket's selected delivery item by id; if it is
                                    // not found, the index equals the list size and nothing is
                                    // replayed.
                                    String id = info.getSelectedId();
                                    int selectedIndex = 0;
                                    for (SelectionItem item : items) {
                                        if (item.getId().equals(id)) {
                                            break;
                                        }
                                        selectedIndex++;
                                    }
                                    if (selectedIndex < items.size()) {
                                        SelectionItem item = items.get(selectedIndex);
                                        // Replays the previous selection with the stored
                                        // breakdown, which is still null unless setPriceBreakdown
                                        // ran first.
                                        addItemToBasket(context, item, selectedIndex, bag.getEmail(), addressCallback);
                                    }
                                }
                            }
                        }
                    } else {
                        // Both country lists are fetched at once, one for each side of the form.
                        openPaymentSelector(context);
                        startCheckout(context);
                        view.setProgressVisible(true);
                    }
                }
            } else {
                // A fresh start treats anyone not logged in as a guest, and loads names and
                // countries only when the session has a customer.
                guest = !customerSession.isLoggedIn(context);
                Customer currentUser = customerSession.getCustomer();
                if (currentUser != null) {
                    firstName = currentUser.getFirstName();
                    lastName = currentUser.getLastName();
                    openPaymentSelector(context);
                    view.setProgressVisible(true);
                }
            }
        }
    }

    /**
     * Stores the breakdown that getPriceBreakdown returns and restoreState passes on.
     */
    @Override
    public void setPriceBreakdown(PriceBreakdown total) {
        addressCallback = total;
    }

    /**
     * Returns the group title from addItemToBasket if set, else the basket's delivery method, else
     * null.
     */
    @Override
    public String getCurrencyCode() {
        String title = filterTitle;
        String addrMethod = null;
        if (title != null) {
            addrMethod = title;
        } else {
            DeliveryInfo info = RequestBuilder.getInstance().getDeliveryInfo(basketService.getBasket());
            if (info != null) {
                addrMethod = info.getMethod();
            }
        }
        return addrMethod;
    }

    /**
     * Uses the payer id and auth token restored from the bundle; a success takes the payment id
     * unless it is null, empty or "-1", in which case the reference is used.
     */
    @Override
    public void openSummary(final Context context) {
        PaymentRequest paymentRequest = new PaymentRequest(payerId, authToken);
        paymentService.getPayPalExpress(new RequestContext(context), paymentRequest, PaymentConfig.getInstance().isActive(paymentService.getSession()),
                new ResultCallback<PaymentResult>() {
                    @Override
                    public void onSuccess(PaymentResult response) {
                        view.setSummaryVisible(false);
                        view.setExpressCheckoutVisible(false);
                        if (response.isSuccess()) {
                            // For example, an id of "-1" with reference "P9" gives paymentId "P9".
                            if (response.getPaymentId() != null && !response.getPaymentId().equals("") && !response.getPaymentId().equals("-1")) {
                                paymentId = response.getPaymentId();
                            } else {
                                paymentId = response.getRef();
                            }
                            view.showPaymentReference(paymentId, paymentMethodId);
                            view.placePaidOrder(basketService.getBasket(), customerSession.getCustomer(), deliveryService.getBasketItems(), paymentId, "PAYPAL_EXPRESS");
                        } else {
                            view.showPaymentFailed();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        view.setSummaryVisible(false);
                        view.setExpressCheckoutVisible(false);
                        view.showPaymentFailed();
                    }
                }, context);
    }

    /**
     * Sets the mode from the argument, then searches addresses for the postcode; the callbacks
     * read deliveryMode again, so a later mode change alters how the result is shown.
     */
    @Override
    public void setDeliveryMethod(UserContext userContext, String postcode, boolean delivery) {
        deliveryMode = delivery;
        if (delivery) {
            view.setCollapsed(true);
        } else {
            view.setNewsletterOptIn(true);
        }
        addressService.getAddressesForPostcode(userContext, postcode, new ResultCallback<List<Address>>() {
            @Override
            public void onSuccess(List<Address> result) {
                if (deliveryMode) {
                    view.setCollapsed(false);
                } else {
                    view.setNewsletterOptIn(false);
                }

                if (result.size() > 0) {
                    if (deliveryMode) {
                        // The view receives the service's stored address list rather than the
                        // result parameter; a non-empty result is only the trigger.
                        view.showProducts(addressService.getAddresses(), true);
                    } else {
                        view.showProducts(addressService.getAddresses(), true);
                        view.setLoadingFooter(false);
                    }
                    view.setCardFormVisible(true);
                } else {
                    String msg = view.getStringForCode(R.string.dialog_customer_create_postcode_lookup_no_addresses_title);
                    view.setFieldValue(msg, false);
                    // No addresses and errors end the same way: a message and an empty form, and
                    // on the true side selectedAddress is also cleared.
                    if (deliveryMode) {
                        selectedAddress = null;
                        view.showItemOption(null, deliveryMode, country, countryCode);
                    } else {
                        deliveryMode = false;
                        view.showItemOption(null, deliveryMode, country, countryCode);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (deliveryMode) {
                    view.setCollapsed(false);
                } else {
                    view.setNewsletterOptIn(false);
                }
                String msg = view.getStringForCode(R.string.dialog_customer_create_postcode_lookup_no_addresses_title);
                view.setFieldValue(msg, false);
                if (deliveryMode) {
                    selectedAddress = null;
                    view.showItemOption(null, deliveryMode, country, countryCode);
                } else {
                    deliveryMode = false;
                    view.showItemOption(null, deliveryMode, country, countryCode);
                }
            }
        });
    }

    /**
     * Picks the country name and code of the current side; a new false-side address is saved,
     * while other cases only show labels or the remove dialog.
     */
    @Override
    public void openPromotions(Context context, PriceBreakdown total) {
        String countryName, code;
        if (deliveryMode) {
            countryName = selectedCountryName;
            code = country;
        } else {
            countryName = this.countryName;
            code = countryCode;
        }
        // A new false-side address becomes savedAddress; guests save through saveDeliveryMethod,
        // and logged-in users update the session list before validating and saving it.
        if (!deliveryMode && isNewAddress) {
            savedAddress = selectedAddress;
            if (!customerSession.isLoggedIn(context)) {
                saveDeliveryMethod(context, total);
            } else {
                // The session billing address is marked default and editable; without one,
                // selectedAddress is flagged and appended to the customer's addresses.
                if (customerSession.getBillingAddress() != null) {
                    customerSession.getBillingAddress().setDefaultAddress(true);
                    customerSession.getBillingAddress().setEditable(true);
                } else {
                    selectedAddress.setDefaultAddress(true);
                    selectedAddress.setEditable(true);
                    customerSession.getCustomer().getAddresses().add(selectedAddress);
                }
                loadDeliveryOptions(customerSession.getAddressList(), context, total);
                view.setNewsletterOptIn(true);
            }
        } else if (deliveryMode) {
            view.setLabels(countryName, code, deliveryMode);
        } else {
            view.showRemoveDialog(countryName, code, deliveryMode);
        }
    }

    /**
     * A null error means the form passed; the inputs become an Address for the current side, which
     * selectAddress then checks and stores.
     */
    @Override
    public void submitTypedAddress(Context context, String error, String field, PriceBreakdown total, String code) {
        if (error == null) {
            String inputFirstName = view.getNameInput();
            String inputLastName = view.getLastNameInput();
            String inputLine1 = view.getAddressLine1Input();
            String inputLine2 = view.getAddressLine2Input();
            String inputCity = view.getTownInput();
            String inputCounty = view.getCountyInput(code);
            String inputPostcode = view.getPostcodeInput();
            // Only "ie" postcodes are reformatted before building; other countries keep the typed
            // value.
            if (code.equals("ie")) {
                inputPostcode = PostcodeFormatter.format(inputPostcode);
            }
            Address address = pickAddress(context, inputFirstName, inputLastName, inputLine1, inputLine2, inputCity, inputCounty, inputPostcode, code, deliveryMode);
            if (address != null) {
                selectAddress(context, address, total);
            }
        } else {
            view.setFieldValue(error, true);
            view.showNotice(field, error, deliveryMode);
        }
    }


    /**
     * Applies the true-side country at a position in countryNames' order, sets language and
     * network locale, and switches the help and header views.
     */
    @Override
    public void openItemDetail(Context context, int position) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(countryNames.entrySet());
        Map.Entry<String, String> entry = entries.get(position);
        selectedCountryName = entry.getKey();
        country = entry.getValue();
        languageSettings.setLanguage(country);
        NetworkRequestHelper.INSTANCE.setLocale(country);
        view.setPaymentEnabled(false);
        view.setHelpVisible(true);
        view.setHeaderVisible(false);
        entries.set(0, entry);
        // With this flag set, the next successful postcode lookup shows the recap.
        lookupPending = true;
    }

    /**
     * Copies the true side's country into the false side, marks a new address and opens the
     * false-side empty view.
     */
    @Override
    public void cancelRequests() {
        countryName = selectedCountryName;
        countryCode = country;
        isNewAddress = true;
        deliveryMode = false;
        view.setCardFormVisible(true);
        view.showEmpty();
    }

    /**
     * Sets the flag that makes postcode lookups go to the recap.
     */
    @Override
    public void setLoading(boolean enabled) {
        lookupPending = enabled;
    }

    /**
     * Shows a non-null address on the current side, then always runs setCollapsedState, which
     * leaves the true side and resets controls.
     */
    @Override
    public void selectDelivery(Address deliveryAddress) {
        if (deliveryAddress != null) {
            if (deliveryMode) {
                view.setTermsChecked(true);
                view.showSelectedAddressOption(deliveryAddress);
            } else {
                view.setCardFormVisible(true);
                view.setRefreshing(true);
                view.showProduct(deliveryAddress);
            }
        }
        // Called even for a null address, so a true-side call always ends on the false side.
        setCollapsedState();
    }

    /**
     * Returns the email stored on the basket, or null without a basket.
     */
    @Override
    public String getEmail() {
        AddToBagResponse basket = basketService.getBasket();
        String email = null;
        if (basket != null) {
            email = basket.getEmail();
        }
        return email;
    }

    /**
     * Returns the selected id from the basket's delivery info, or null when there is none.
     */
    @Override
    public String getPhoneNumber() {
        DeliveryInfo addrInfo = RequestBuilder.getInstance().getDeliveryInfo(basketService.getBasket());
        String addrPhone = null;
        if (addrInfo != null) {
            addrPhone = addrInfo.getSelectedId();
        }
        return addrPhone;
    }

    /**
     * Sets the buttons for the current side, opens the chooser with its placeholder row, then
     * resets that side's checkbox or refresh state.
     */
    @Override
    public void showAddresses(Context context, List<Address> list, boolean enabled) {
        if (deliveryMode) {
            view.setButtonsState(true, enabled);
        } else {
            view.setBillingButtonsState(true, enabled);
        }
        showAddressChooser(context, list, enabled);
        if (deliveryMode) {
            view.setTermsChecked(false);
        } else {
            view.setRefreshing(false);
        }
        view.setCheckoutEnabled(true);
    }

    /**
     * Shows the billing countries on the false side, or fetches the sorted names first when they
     * are missing.
     */
    @Override
    public void openLogin(Context context) {
        if (sortedCountryNames == null) {
            view.setNewsletterOptIn(true);
            startCheckout(context);
        } else {
            deliveryMode = false;
            view.showBillingCountries(localeSettings.getMarket().toLowerCase(Locale.getDefault()), sortedCountryNames);
        }
    }

    /**
     * Keeps the first address remembered since the last openVoucherEntry, so repeated calls do not
     * overwrite it, then switches to the true side.
     */
    @Override
    public void openHelp(final Context context) {
        if (savedAddress != null) {
            view.showSavedItem(savedAddress);
        }
        if (pendingAddress == null) {
            pendingAddress = selectedAddress;
        }
        deliveryMode = true;
        view.showProducts(customerSession.getAddressList(), false);
    }

    /**
     * Opens the form for the current side and turns off the language-based country flow; an
     * analytics event is logged with no prompt id.
     */
    @Override
    public void reload() {
        view.setCardFormVisible(true);
        useDefaultCountry = false;
        if (deliveryMode) {
            view.showStep();
            view.showItemOption(null, deliveryMode, country, countryCode);
        } else {
            view.setLoadingFooter(true);
            deliveryMode = false;
            view.showItemOption(null, false, country, countryCode);
        }
        Analytics.logAddress(deliveryMode, null);
    }

    /**
     * Navigates to destination 1 with no arguments.
     */
    @Override
    public void start() {
        Navigation.getInstance().navigateTo(1, null);
    }

    /**
     * Creates the order with the basket token and opens the returned payment page; error code 409
     * calls showCount(3), and any other code shows payment failed.
     */
    @Override
    public void createOrder(final Context context, UserContext requestContext, String orderId, String returnUri, ResultCallback<CreateOrderResult> callback) {
        paymentService.createOrder(context, requestContext, RequestBuilder.getInstance().getToken(basketService.getBasket()), orderId, returnUri, new ResultCallback<CreateOrderResult>() {
            @Override
            public void onSuccess(CreateOrderResult result) {
                view.setSummaryVisible(false);
                view.openPaymentPage(result.getMessage());
            }

            @Override
            public void onError(int errorCode) {
                view.setEnabledState(true);
                if (409 == errorCode) {
                    view.showCount(3);
                } else {
                    view.showPaymentFailed();
                }
            }
        });
    }

    /**
     * With a default address in the basket, the promo value of the breakdown is used as the lookup
     * id; without one, the true side searches by the remembered postcode, which may be null.
     */
    @Override
    public void openCoupons(final Context context, PriceBreakdown priceBreakdown) {
        String code = localeSettings.getMarket().toLowerCase();
        view.hideCart();
        if (RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket()) != null) {
            requestDeliveryLookup(context, new RequestContext(context), priceBreakdown.getPromo(), priceBreakdown, null, code);
            view.showCompleted();
        } else {
            view.showEmptyBasket();
            view.hideBanner();
            setDeliveryMethod(new RequestContext(context), postcode, true);
        }
    }

    /**
     * Applies the true-side country at a position in countryNames; an out-of-range position is
     * logged and changes nothing.
     */
    @Override
    public void setStep(int position) {
        try {
            List<Map.Entry<String, String>> entries = new ArrayList<>(countryNames.entrySet());
            Map.Entry<String, String> entry = entries.get(position);
            selectedCountryName = entry.getKey();
            country = entry.getValue();
            if (localeSettings.isMultiCountry()) {
                languageSettings.setLanguage(entry.getValue());
                NetworkRequestHelper.INSTANCE.setLocale(entry.getValue());
                // Checks enabled countries against the general country list, while openGiftOptions
                // checks the billing list.
                List<Country> countries = countryRepository.getCountryList().getCountries();
                boolean isEnabled = false;
                for (int i = 0; i < countries.size(); i++) {
                    Country country = countries.get(i);
                    String code = country.getCode();
                    if (this.country.equalsIgnoreCase(code)) {
                        isEnabled = country.isEnabled();
                        break;
                    }
                }
                view.setBackVisible(false);
                view.setBillingButtonsState(false, false);
                if (isEnabled) {
                    useDefaultCountry = true;
                    deliveryMode = true;
                    showPaymentState();
                    view.showStep();
                } else {
                    useDefaultCountry = false;
                    view.setCardFormVisible(true);
                    view.showItemOption(null, deliveryMode, this.country, countryCode);
                }
            } else {
                view.setCardFormVisible(true);
                view.setCounterVisible(false, 0);
                view.showItemOption(null, deliveryMode, this.country, countryCode);
                useDefaultCountry = false;
            }
        } catch (IndexOutOfBoundsException ex) {
            Logger.logException(ex, true);
        }
    }

    /**
     * Looks up delivery items for a country and postcode; on success it picks the recap or the
     * selected address and then remembers the postcode for later reuse.
     */
    public void loadAddressesForPostcode(final Context context, String country, final String postcode) {
        deliveryService.lookupAddresses(context, new RequestContext(context), RequestBuilder.getInstance().getToken(basketService.getBasket()), country, postcode, new ResultCallback<List<SelectionItem>>() {
            @Override
            public void onSuccess(List<SelectionItem> result) {
                view.setProgressVisible(false);
                // The recap is shown when lookupPending is set, or once showSelectedAddress has
                // run; the first lookup with a selected address shows that address instead.
                if (lookupPending) {
                    view.showRecap(getOrderItems(), getPhoneNumber(), getEmail(), postcode);
                    view.showDeliveryEstimate();
                    view.setHelpVisible(false);
                } else {
                    if (selectedAddress != null && !addressWasLoaded) {
                        showSelectedAddress();
                    } else {
                        view.showRecap(getOrderItems(), getPhoneNumber(), getEmail(), postcode);
                        view.showDeliveryEstimate();
                        view.setHelpVisible(false);
                    }
                }
                // Written only on success, so a failed lookup keeps the previously remembered
                // postcode.
                OrderDetailsPresenter.this.postcode = postcode;
            }

            @Override
            public void onError(int errorCode) {
                view.setProgressVisible(false);
                // Error 105 only hides the progress and shows nothing else. An invalid postcode goes to
                // showErrorCode, and every other code shows the generic delivery-options message.
                if (errorCode == 105) {
                    return;
                }
                if (errorCode == ErrorMessages.INVALID_POSTCODE) {
                    view.showErrorCode(errorCode);
                } else {
                    String msg = view.getStringForCode(R.string.delivery_options_method_error_description_text);
                    view.setFieldValue(msg, false);
                }
            }
        });
        view.setProgressVisible(true);
    }

    /**
     * After the update, the basket's default address becomes selectedAddress and is copied into
     * the false side. With a session delivery address, payment options follow. Without one, "gb"
     * goes to the billing countries view and other countries go to the address form.
     */
    @Override
    public void updateStoreDelivery(final Context context, String addressId, String storeCountry) {
        basketService.updateDelivery(new RequestContext(context), context, addressId, storeCountry, RequestBuilder.getInstance().getToken(basketService.getBasket()), new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse result) {
                view.setSaveAddress(false);
                view.hideCart();
                selectedAddress = RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket());
                view.showDefaultAddress(selectedAddress);

                // Copies the true side's country into the false side and leaves new-address mode
                // before choosing the next view.
                countryName = selectedCountryName;
                countryCode = country;
                isNewAddress = false;

                view.clearFields();
                if (customerSession.getDeliveryAddress() != null) {
                    deliveryMode = false;
                    savedAddress = customerSession.getDeliveryAddress();

                    view.showSavedItem(savedAddress);
                    view.resetForm();
                    // Uses the same payment method 13 test as showDeliveryOptions.
                    if (paymentMethodId == 13) {
                        view.refreshBadge();
                    } else {
                        view.showPaymentOptions(paymentService.getPaymentOptions());
                    }
                } else {
                    // getCurrentCountry normalizes this.country first, so "JX" also counts as "gb"
                    // here.
                    boolean isUk = "gb".equals(getCurrentCountry());
                    if (isUk) {
                        if (sortedCountryNames == null) {
                            view.setNewsletterOptIn(true);
                            startCheckout(context);
                        } else {
                            deliveryMode = false;
                            view.showBillingCountries(localeSettings.getMarket().toLowerCase(Locale.getDefault()), sortedCountryNames);
                        }
                    } else {
                        deliveryMode = false;
                        view.showItemOption(null, deliveryMode, country, countryCode);
                    }
                }
                view.setNextEnabled(true);
            }

            @Override
            public void onError(int errorCode) {
                view.setSaveAddress(false);
                view.setFieldValue(view.getStringForCode(R.string.store_delivery_update_method_error_text), false);
            }
        });
        // Errors are cleared right after the update starts, before either callback runs.
        view.clearErrors();
    }

    /**
     * Returns the group subtitle from addItemToBasket if set, else the basket's order id, else
     * null.
     */
    @Override
    public String getOrderId() {
        String title = null;
        if (filterSubtitle != null) {
            title = filterSubtitle;
        } else {
            DeliveryInfo info = RequestBuilder.getInstance().getDeliveryInfo(basketService.getBasket());
            if (info != null) {
                title = info.getOrderId();
            }
        }
        return title;
    }


    /**
     * Disabling needs a non-null selectedAddress. For "gb", or when the session has no addresses,
     * it shows the billing countries view, or fetches countries first if the sorted names are missing.
     */
    @Override
    public void setWalletEnabled(Context context, boolean enabled) {
        // Enabling starts a new address with a cleared form.
        if (enabled) {
            isNewAddress = true;
            view.setCardFormVisible(true);
            view.clearFields();
            view.hideSpinner();
        } else {
            isNewAddress = false;
            if (selectedAddress.getCountryCode().equals("gb")) {
                // openLogin shows the billing countries view, or fetches the countries first.
                openLogin(context);
            } else {
                // A session with saved addresses shows them on the false side; otherwise the
                // billing countries appear, or load first.
                List<Address> list = customerSession.getAddressList();
                if (!list.isEmpty()) {
                    deliveryMode = false;
                    showBillingAddresses();
                } else {
                    if (sortedCountryNames != null) {
                        deliveryMode = false;
                        view.showBillingCountries(localeSettings.getMarket().toLowerCase(Locale.getDefault()), sortedCountryNames);
                    } else {
                        startCheckout(context);
                        view.setNewsletterOptIn(true);
                    }
                }

            }
        }
    }

    /**
     * On the true side, shows the form or saves the address depending on the basket default
     * address, useDefault and awaitingAddress; the false side saves only with a voucher.
     */
    @Override
    public void updateQuantity(final Context context, final Address address, int code, boolean useDefault, PriceBreakdown priceBreakdown) {
        if (deliveryMode) {
            Address oldAddress = RequestBuilder.getInstance().getDefaultAddress(basketService.getBasket());
            if (oldAddress != null) {
                if (useDefault) {
                    view.showItemOption(address, deliveryMode, country, countryCode);
                } else {
                    addSelectedAddress(context, address, priceBreakdown);
                }
            } else {
                if (awaitingAddress) {
                    addSelectedAddress(context, address, priceBreakdown);
                } else {
                    view.showItemOption(address, deliveryMode, country, countryCode);
                }
            }
        } else {
            // On the false side, an address is saved only with a basket voucher, useDefault false
            // and a non-null postcode; every other case opens the form.
            if (RequestBuilder.getInstance().getVoucher(basketService.getBasket()) != null) {
                if (useDefault) {
                    view.showItemOption(address, deliveryMode, country, countryCode);
                } else {
                    if (address.getPostcode() == null) {
                        view.showItemOption(address, deliveryMode, country, countryCode);
                    } else {
                        addSelectedAddress(context, address, priceBreakdown);
                    }
                }
            } else {
                view.showItemOption(address, deliveryMode, country, countryCode);
            }
        }
    }

}
