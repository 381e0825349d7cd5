package com.jd.vallario.ui.checkout;

import com.jd.vallario.ui.BaseView;

import hq.PaymentError;

import ip.AddToBagResponse;
import ip.DeliveryOption;

import java.util.List;
import java.util.Map;

import jp.BasketItem;

import mp.WalletInfo;

import pp.Address;
import pp.Order;
import pp.Product;

import uo.ItemOption;

import zp.OptionValue;

/**
 * View side of the order details contract, bound to OrderDetailsContract$Presenter through
 * BaseView.
 */
public interface OrderDetailsContract$View extends BaseView<OrderDetailsContract$Presenter> {

    void showDeliveryEstimate();
    void showDeliveryOptions (List<DeliveryOption> addresses, int selected, boolean editable);
    void showAddress (Address address);
    void showMessage (String message);
    void showAddresses (List<Product> addresses, boolean spinner);
    void showEmpty();
    void showItemOption (Product addOption, boolean giftOptions, String titleText, String stockLevel);
    void showProduct (Product product);
    void showOptionGroups (Map<String, List<ItemOption>> map, String itemState);
    void showSelectedOption (OptionValue selected);
    void showOptionValue (String label, OptionValue value);
    void showAddressFields(int addAddress, String addressToggle, String postcodeInput,
                           String name, String phone, String postcodeLookup);
    void showSelectedAddress (Address address);
    void showLabel(String label);
    void showQuantity(String itemState, int quantity);
    void setProgress (int progress);
    void setCollapsed(boolean collapsed);
    void setDropdown(boolean dropdown);
    void setSwipeEnabled(boolean enabled);
    void showCount(int size);
    void refreshBadge();
    /**
     * wishListSize is passed together with the visibility flag so the count and its visibility
     * change in one call.
     */
    void setCounterVisible(boolean counterVisible, int wishListSize);
    void showPaymentFields(Map<String, String> configs);
    void resetForm();
    void clearFields();
    void showPaymentError(PaymentError status);
    void showPromoMessage(String promo);
    void showSuccess();
    void setSaveVisible(boolean visible);
    void hideAddresses();
    void setNextEnabled(boolean enabled);
    void showOrderSummary (AddToBagResponse bag, Order order,
                           List<BasketItem> items, String giftCode, String defaultPayment);
    void showPriceDetail (String giftCode, AddToBagResponse bag);
    void showPaymentMethod (Order order);
    void setTermsChecked(boolean checked);
    /**
     * cvvValid is a boxed Boolean, so implementations must allow for null.
     */
    void showValidation(boolean editable, String cardValue, Boolean cvvValid);
    void setButtonsState(boolean editable, boolean collapsed);
    void showDeliveryList(List<DeliveryOption> addresses);
    void setRefreshing(boolean refreshing);
    void showNoNetwork();
    void showRetry();
    void showRemoveDialog(String itemState, String salePrice, boolean addOption);
    void showError(String title, String message, String action, int code);
    void hideProgress();
    void showItems(AddToBagResponse bag, List<BasketItem> items);
    void showTitleText(String title);
    void showNotice(String title, String message, boolean show);
    void setVisibilityFlags(boolean first, boolean second);
    void setSpinnerVisible(boolean visible);
    void showStepTitle(int step, String number);
    void showStep(int step);
    void clearErrors();
    void showPaymentDetails(String selectionMode, String number, String selectedAddress, String addressToggle, String selectAddress,
                            AddToBagResponse selectedOption);
    void setCardFormVisible(boolean visible);
    void setBackVisible(boolean visible);
    void showOptions(List<String> options, boolean payment);
    /**
     * Getters like this one let the presenter read current form input through the view instead of
     * holding the widgets.
     */
    String getInputText();
    void setSaveAddress(boolean saveAddress);
    void setNewsletterOptIn(boolean newsletterOptIn);
    void updateAddressForm(boolean placeholder, boolean userAddresses, String label, String indexString, boolean lookupPostcode, Map<String, String> data);
    String getSelectedCountry();
    void hideBanner();
    void showSavedItem(Product product);
    void highlightItem(Product product);
    void showWalletInfo(WalletInfo result);
    void setPromoVisible(boolean visible);
    void setEditable(boolean editable);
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
    void showCart(List<Product> cartItems, boolean showTotal, boolean editable);
    void showEmptyBasket();
    void clearSelection();
    void setLoadingFooter(boolean loading);
    void showCompleted();
    void showKeyboard();
    void showRecap(List<BasketItem> items, String priceDescription, String str, String selectedCountry);
    void showConfirm();
    void setPaymentEnabled(boolean enabled);
    void setGiftVisible(boolean visible);
    void showLoading();
    void showUnavailable(Product product);
    void setEnabledState(boolean enabled);
    void setLabels(String subTotal, String number, boolean emailOptIn);
    void setFieldValue(String value, boolean focused);
    /**
     * Receives the whole filter; its getSortedMessages holds the deduplicated, case-insensitively
     * sorted texts.
     */
    void showFilteredMessages(DeliveryMessageFilter filter);
    void showFieldErrors(String field, Map<String, String> messageType);
    void showCountryErrors(String selectedCountry, Map<String, String> messageString);
    String getNameInput();
    String getEmailInput();
    String getPhoneInput();
    String getPostcodeInput();
    String getCardInput();
    void setCouponVisible(boolean coupon);
    int getSelectedIndex();
    /**
     * Currency formatting is delegated to the view, which holds the Context.
     */
    String formatCurrency(String value);
    /**
     * Maps a numeric code to display text on the view side, so the presenter needs no resources.
     */
    String getStringForCode(int code);
    void showMessages (List<String> messages);
    void showAddItem(Product listItem);
    void showLoginPrompt();
    void setAddressLoading(boolean loading);
    void setAddressFormVisible(boolean visible);
    void setContinueVisible(boolean visible);
    void setPlaceOrderEnabled(boolean enabled);
    void dismissDialog();
    void showInfoMessage(String message);
}
