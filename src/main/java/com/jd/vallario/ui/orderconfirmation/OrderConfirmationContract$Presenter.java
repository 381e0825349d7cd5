/*
 * Operations the order confirmation screen asks of its presenter: finishing checkout, showing
 * delivery, price and package data, reporting messages, sending ecommerce tracking and loading the
 * placed order's status.
 */
package com.jd.vallario.ui.orderconfirmation;

import android.content.Context;

import com.jd.vallario.ui.BasePresenter;
import com.oneiota.meshcommercesdk.retrofit.service.ordertracking.OrderTrackingService;

import cart.OrderItem;

import java.util.List;

import orders.ResponseObservable;

import session.RequestContext;

public interface OrderConfirmationContract$Presenter extends BasePresenter {
    void completeCheckout(Context context);

    void loadDeliveryOption();

    List<OrderItem> getOrderLines();

    int getPackageCount();

    /**
     * Zero-based index; in OrderConfirmationPresenter an index at or past the package count gives
     * null.
     */
    List<OrderItem> getPackageItems(int index);

    void reportError(String error);

    void showOrderNumber();

    OrderItem getPackage(int index);

    void reportNotice(String notice);

    String getShippingName();

    String getBillingAddress();

    boolean hasNoOrders();

    void trackEcommerce();
    ResponseObservable getOrderSummary();
    void loadOrderStatus(Context context, RequestContext requestContext, OrderTrackingService service, String orderId);
    ResponseObservable getOrderTrackingDetails();
}
