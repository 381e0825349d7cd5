/*
 * Declares the calls the checkout screen's view makes into its presenter, covering the basket,
 * login, addresses, delivery, vouchers, payment, order creation and navigation to other screens.
 * Most methods return nothing, and many take a Context or UserContext from the caller. The getters
 * let the view read back the email, phone number, order id, currency, country, items, price
 * breakdown and stock level.
 */
package com.jd.vallario.ui.checkout;

import api.ResultCallback;

import android.content.Context;
import android.os.Bundle;

import com.jd.vallario.ui.BasePresenter;

import cart.PaymentOption;

import java.util.List;

import account.Address;
import account.AddressPrompt;

import delivery.SelectionItem;

import orders.CreateOrderResult;

import product.PriceBreakdown;

import session.UserContext;

public interface OrderDetailsContract$Presenter extends BasePresenter {

    void addItemToBasket(Context context, SelectionItem item, int quantity, String size, PriceBreakdown breakdown);
    void validateLogin(UserContext context, String code);
    void bindAddress(UserContext context, AddressPrompt address);
    void cancelRequests();
    void clearBasket();
    void confirmOrder();
    /**
     * Returns nothing; the outcome reaches the caller only through the callback.
     */
    void createOrder(Context context, UserContext userContext, String email,
                     String phone, ResultCallback<CreateOrderResult> callback);
    String getCurrencyCode ();
    String getEmail();
    List<SelectionItem> getOrderItems ();
    String getOrderId();
    String getCurrentCountry();
    String getPhoneNumber();
    PriceBreakdown getPriceBreakdown();
    /**
     * Stock is requested by size string rather than by position.
     */
    int getStockLevel(String size);
    void loadBasket(Context context);
    void refreshDeliveryAddress(Context context);
    void loadPaymentDetails(Context context);
    void openCoupons(Context context, PriceBreakdown breakdown);
    void openGiftOptions(Context context, int orderLine);
    void openHelp(Context context);
    void openItemDetail(Context context, int orderLine);
    void openLogin(Context context);
    void openPaymentSelector(Context context);
    void openPromotions(Context context, PriceBreakdown breakdown);
    void openSummary(Context context);
    void showEmptyState(Context context);
    void openUrl(Context context, String url);
    void openVoucherEntry(Context context);
    void updateStoreDelivery(Context context, String addressId, String storeCountry);
    void placeOrder(Context context, List<PaymentOption> addresses, PriceBreakdown totals);
    /**
     * Unlike the other methods, the code comes before the Context here.
     */
    void validateVoucher(String code, Context context, UserContext userContext);
    void reload();
    void requestDeliveryOptions(Context context, List<PaymentOption> addresses);
    void resetFilters();
    void selectCurrentCountry();
    /**
     * Takes the saved Bundle, the Android container for state kept across recreation of a screen.
     */
    void restoreState(Context context, Bundle state);
    void refreshOrder();
    void showBillingAddresses();
    void showDeliveryAddress(AddressPrompt address);
    void selectDelivery(Address delivery);
    void selectPaymentMethod(Address payment, UserContext context);
    void startCheckout(Context context);
    void setDeliveryMethod(UserContext context, String method, boolean save);
    /**
     * The presenter's loading flag; the view contract declares a setLoading of its own.
     */
    void setLoading(boolean loading);
    void setPriceBreakdown(PriceBreakdown breakdown);
    void setStep(int step);
    void setWalletEnabled(Context context, boolean enable);
    void selectDeliveryMethod(SelectionItem item, Context context, int orderLine, String size, PriceBreakdown breakdown, String code);
    void updateQuantity(Context context, Address qty, int delta, boolean summary, PriceBreakdown breakdown);
    void showAddresses(Context context, List<Address> addresses, boolean select);
    void submitTypedAddress(Context context, String error, String field, PriceBreakdown total, String code);
}
