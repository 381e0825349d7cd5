package com.jd.vallario.ui.checkout;

import an.ResultCallback;

import android.content.Context;
import android.os.Bundle;

import com.jd.vallario.ui.BasePresenter;

import hq.CreateOrderResponse;

import ip.DeliveryOption;

import java.util.List;

import jp.BasketItem;

import pp.Address;
import pp.Product;

import uo.PriceBreakdown;

import uq.UserContext;

/**
 * Presenter side of the order details contract, paired with OrderDetailsContract$View.
 */
public interface OrderDetailsContract$Presenter extends BasePresenter {

    void addItemToBasket(Context context, BasketItem item, int quantity, String size, PriceBreakdown breakdown);
    void applyVoucher(UserContext context, String code);
    void bindAddress(UserContext context, Address address);
    void cancelRequests();
    void clearBasket();
    void confirmOrder();
    /**
     * The outcome is delivered through callback rather than returned.
     */
    void createOrder(Context context, UserContext userContext, String email,
                     String phone, ResultCallback<CreateOrderResponse> callback);
    String getCurrencyCode ();
    String getEmail();
    List<BasketItem> getOrderItems ();
    String getOrderId();
    String getOrderNumber();
    String getPhoneNumber();
    PriceBreakdown getPriceBreakdown();
    /**
     * Stock is looked up by size label and returned as a count.
     */
    int getStockLevel(String size);
    void loadBasket(Context context);
    void openAddressBook(Context context);
    void openCardEntry(Context context);
    void openCoupons(Context context, PriceBreakdown breakdown);
    void openGiftOptions(Context context, int orderLine);
    void openHelp(Context context);
    void openItemDetail(Context context, int orderLine);
    void openLogin(Context context);
    void openPaymentSelector(Context context);
    void openPromotions(Context context, PriceBreakdown breakdown);
    void openSummary(Context context);
    void openTerms(Context context);
    void openUrl(Context context, String url);
    void openVoucherEntry(Context context);
    void openWebPage(Context context, String x, String y);
    void placeOrder(Context context, List<DeliveryOption> addresses, PriceBreakdown totals);
    void redeemCode(String code, Context context, UserContext userContext);
    void reload();
    void requestDeliveryOptions(Context context, List<DeliveryOption> addresses);
    void resetFilters();
    void resetState();
    void restoreState(Context context, Bundle state);
    void refreshOrder();
    void saveState();
    void selectAddress(Address address);
    void selectDelivery(Product delivery);
    void selectPaymentMethod(Product payment, UserContext context);
    void startCheckout(Context context);
    void setDeliveryMethod(UserContext context, String method, boolean save);
    void setLoading(boolean loading);
    void setPriceBreakdown(PriceBreakdown breakdown);
    void setStep(int step);
    void setWalletEnabled(Context context, boolean enable);
    void updateItem(BasketItem item, Context context, int orderLine, String size, PriceBreakdown breakdown, String code);
    /**
     * delta is the signed change applied to the quantity. summary and breakdown are passed along
     * with it.
     */
    void updateQuantity(Context context, Product qty, int delta, boolean summary, PriceBreakdown breakdown);
    void showAddresses(Context context, List<Product> addresses, boolean select);
    void submitPayment(Context context, String method, String email, PriceBreakdown totals, String payment);
}
