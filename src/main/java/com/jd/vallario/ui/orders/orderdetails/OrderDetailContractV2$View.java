/*
 * Display operations the order detail presenter drives: title, status, dates, progress, packages,
 * lines, delivery and price summaries, plus loading, refresh and empty states. It also covers the
 * cancel flow with its dialog, failure message and enabled or visible button. setDataForTracking
 * and showOrderActions hand the view the whole OrderResponse, the latter with the guest flag and a
 * Context.
 */
package com.jd.vallario.ui.orders.orderdetails;

import android.content.Context;

import cart.OrderLine;
import orders.OrderResponse;
import orders.OrderSummary;
import orders.ShipmentPackage;

import cart.DeliveryInfo;

import com.jd.vallario.ui.BaseView;

import java.util.List;

public interface OrderDetailContractV2$View extends BaseView<OrderDetailContractV2$Presenter> {
    void showTitle(String orderId);

    void showSummary(OrderSummary summary);

    void showCarrier(String carrierName);

    void showPriceSummary(OrderSummary summary);

    void showAddress(String deliveryName, String deliveryAddress);
    void showShipping(DeliveryInfo orderLine);

    void showStatus(String status);

    void hideLoading();

    void setRefreshing(boolean refreshing);

    void showEmptyState();

    /**
     * Takes a list of any ShipmentPackage subtype, together with the order number and guest flag
     * of the order shown.
     */
    void showPackages(List<? extends ShipmentPackage> packages, final String orderNumber, final boolean isGuest);

    void showDelivery(DeliveryInfo orderLine);

    void setCancelEnabled(boolean enabled);

    void setCancelVisible(boolean visible);

    void showStatusText(String statusText);
    void showDate(String date);

    void showProgress(int progress);

    void setDataForTracking(OrderResponse orderResponse);

    void showLines(List<? extends OrderLine> orderLines);

    void showCancelDialog();
    void showCancelFailed();
    void showMessage(String message);

    void showDeliveryInfo(boolean checked, DeliveryInfo requestOrderLine);

    void showTrackingNumber(String trackingNumber);

    void showEta(String eta);

    void setETADescriptionLine(String descriptionLine);

    void showCurrency(String currencyCode);

    void showOrderActions(Context context, boolean isGuest, OrderResponse orderResponse);
}
