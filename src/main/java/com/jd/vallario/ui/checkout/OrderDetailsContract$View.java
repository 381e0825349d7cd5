/*
 * Declares what the checkout presenter can do to its screen: show or hide parts of the page, fill
 * lists of items, addresses, countries, options and messages, drive progress and loading
 * indicators, open payment pages and report errors. BaseView is typed with
 * OrderDetailsContract$Presenter, which ties each view to that contract. Most methods return
 * nothing; a few getters and getStringForCode hand form input and text back to the presenter.
 */
package com.jd.vallario.ui.checkout;

import com.jd.vallario.ui.BaseView;

import account.Address;
import account.AddressPrompt;
import account.Customer;

import cart.PaymentOption;

import cart.AddToBagResponse;

import java.util.List;
import java.util.Map;

import delivery.SelectionItem;

import ideal.WalletInfo;

import loyalty.Wallet;

import product.OptionGroup;

public interface OrderDetailsContract$View extends BaseView<OrderDetailsContract$Presenter> {

    void showDeliveryEstimate();
    void showDeliveryOptions (List<PaymentOption> addresses, int selected, boolean editable);
    void showAddress (AddressPrompt address);
    void showMessage (String message);
    void showProducts (List<Address> addresses, boolean spinner);
    void showEmpty();
    void showItemOption (Address addOption, boolean giftOptions, String titleText, String stockLevel);
    void showProduct (Address product);
    void showOptionGroups (Map<String, List<OptionGroup>> map, String itemState);
    void showSelectedOption (Wallet selected);
    void showItemSummary (String label, Wallet value);
    void openHostedPayment(int paymentMethodId, String paymentToken, String paymentId,
                           String merchant, String order, String visaCheckoutRef);
    void showSelectedAddress (AddressPrompt address);
    void showPostcode(String label);
    void showPaymentReference(String paymentId, int paymentMethodId);
    void setProgress (int progress);
    void setCollapsed(boolean collapsed);
    void setDropdown(boolean dropdown);
    void setSwipeEnabled(boolean enabled);
    void showCount(int size);
    void refreshBadge();
    void setCounterVisible(boolean counterVisible, int wishListSize);
    /**
     * Gives only the country names map, with no selected country, unlike showBillingCountries and
     * showDeliveryCountries.
     */
    void showAddressCountries(Map<String, String> countryNames);
    void resetForm();
    void clearFields();
    void openPaymentPage(String status);
    void showPromoMessage(String promo);
    void showSuccess();
    void setSaveVisible(boolean visible);
    void hideAddresses();
    void setNextEnabled(boolean enabled);
    /**
     * Carries everything for placing a paid order in one call: bag, customer, selected items,
     * payment id and payment type.
     */
    void placePaidOrder (AddToBagResponse bag, Customer customer,
                           List<SelectionItem> items, String paymentId, String paymentType);
    void showPriceDetail (String giftCode, AddToBagResponse bag);
    void showPaymentMethod (Customer order);
    void setTermsChecked(boolean checked);
    /**
     * cvvValid is a boxed Boolean, so unlike the other flags it can be null.
     */
    void showValidation(boolean editable, String cardValue, Boolean cvvValid);
    void setButtonsState(boolean editable, boolean collapsed);
    void showPaymentOptions(List<PaymentOption> options);
    void setRefreshing(boolean refreshing);
    void showPaymentProgress();
    void showRetry();
    void showRemoveDialog(String itemState, String salePrice, boolean addOption);
    /**
     * Each error carries title, message, action text and an int code together.
     */
    void showError(String title, String message, String action, int code);
    void showStep();
    void showItems(AddToBagResponse bag, List<SelectionItem> items);
    void showTitleText(String title);
    void showNotice(String title, String message, boolean show);
    void setBillingButtonsState(boolean first, boolean second);
    void setProgressVisible(boolean visible);
    void showStepTitle(int step, String number);
    void showErrorCode(int step);
    void clearErrors();
    void showPaymentDetails(String selectionMode, String number, String selectedAddress, String addressToggle, String selectAddress,
                            AddToBagResponse selectedOption);
    void setCardFormVisible(boolean visible);
    void setBackVisible(boolean visible);
    void showOptions(List<String> options, boolean payment);
    /**
     * One of the few methods that return a value, letting the presenter read the typed text back.
     */
    String getInputText();
    void setSaveAddress(boolean saveAddress);
    void setNewsletterOptIn(boolean newsletterOptIn);
    /**
     * Sets up the address form in one call from flags, labels and a data map.
     */
    void updateAddressForm(boolean placeholder, boolean userAddresses, String label, String indexString, boolean lookupPostcode, Map<String, String> data);
    String getAddressLine2Input();
    void hideBanner();
    void showSavedItem(Address product);
    void highlightItem(Address product);
    void showWalletInfo(WalletInfo result);
    void setPromoVisible(boolean visible);
    /**
     * Same name as the presenter's setLoading but declared separately on the view.
     */
    void setLoading(boolean editable);
    void setTabVisible(boolean visible, int selectedIndex);
    void hideSpinner();
    void setInfoVisible(boolean visible);
    void setHeaderVisible(boolean visible);
    void setSubmitEnabled(boolean enabled);
    void showCartEmpty();
    void setSummaryVisible(boolean showSummary);
    void hideCart();
    void setDividerVisible(boolean visible);
    void showWarning(String warning);
    void setBannerVisible(boolean visible);
    void showCart(List<Address> cartItems, boolean showTotal, boolean editable);
    void showEmptyBasket();
    void clearSelection();
    void setLoadingFooter(boolean loading);
    void showCompleted();
    void showPaymentFailed();
    void showRecap(List<SelectionItem> items, String priceDescription, String str, String selectedCountry);
    void showConfirm();
    void setPaymentEnabled(boolean enabled);
    void setGiftVisible(boolean visible);
    void showProgress();
    void showSelectedAddressOption(Address product);
    void setEnabledState(boolean enabled);
    void setLabels(String subTotal, String number, boolean emailOptIn);
    void setFieldValue(String value, boolean focused);
    /**
     * Receives the whole DeliveryMessageFilter; its getSortedMessages list holds the deduplicated
     * texts, sorted ignoring case.
     */
    void showFilteredMessages(DeliveryMessageFilter filter);
    /**
     * Country maps share the Map<String, String> shape that CountrySelectorListAdapter takes,
     * whose rows show the keys.
     */
    void showBillingCountries(String selectedCountry, Map<String, String> countryNames);
    void showDeliveryCountries(String selectedCountry, Map<String, String> countryNames);
    String getNameInput();
    String getAddressLine1Input();
    String getTownInput();
    String getPostcodeInput();
    String getLastNameInput();
    void setHelpVisible(boolean coupon);
    int getSelectedIndex();
    /**
     * Takes a code, unlike the other input getters, which take nothing.
     */
    String getCountyInput(String code);
    /**
     * Turns an int code into text on the view side.
     */
    String getStringForCode(int code);
    /**
     * Takes a plain list, such as the one DeliveryMessageFilter.getSortedMessages returns or the
     * one DeliveryMessageAdapter.setMessages copies.
     */
    void showMessages (List<String> messages);
    void showDefaultAddress(Address listItem);
    void showPaymentPrompt();
    void setAddressLoading(boolean loading);
    void setLookupVisible(boolean visible);
    void setExpressCheckoutVisible(boolean visible);
    void setCheckoutEnabled(boolean enabled);
    void showBlankState();
    void showStoreUnavailable(String message);
}
