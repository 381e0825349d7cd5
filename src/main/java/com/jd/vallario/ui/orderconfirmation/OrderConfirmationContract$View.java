/*
 * Display operations the order confirmation presenter drives, from delivery and price details to
 * the order number, tracked status summary and errors; getContext supplies the Context the
 * presenter uses to build request contexts.
 */
package com.jd.vallario.ui.orderconfirmation;

import android.content.Context;

import com.jd.vallario.ui.BaseView;

public interface OrderConfirmationContract$View extends BaseView<OrderConfirmationContract$Presenter> {
    void showDeliveryOptionName(String deliveryOptionName);

    void showPriceBreakdown(String subtotal, String deliveryCost);

    void showDeliveryDescription(String message);

    void showOrderId(String orderId);
    void showOrderSummary(String orderStatus, String orderNumber);
    void showOrderDetails();
    void showError(String error);
    Context getContext();
}
