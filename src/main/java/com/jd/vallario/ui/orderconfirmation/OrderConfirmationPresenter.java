/*
 * Drives the checkout-complete screen, reading most display data (delivery option, prices, order
 * lines, packages, order id, email and total) through RequestBuilder with the session token from
 * the LookService. loadOrderStatus stores the order id, then fetches status from
 * OrderTrackingRepository, by contact for guest orders or by order number otherwise, and on
 * success fills the view's summary. completeCheckout clears session and checkout state and records
 * the confirmation. trackEcommerce gathers order lines and package sub-items into a TaggStar event
 * and sends it without acting on the result.
 */
package com.jd.vallario.ui.orderconfirmation;

import android.content.Context;

import orders.OrderDetails;
import orders.OrderResponse;
import orders.OrderTrackingResult;

import com.jd.vallario.ui.orders.orderdetails.OrderUtils;
import com.jd.vallario.ui.taggstar.TaggStarUiUtil;
import com.oneiota.meshcommercesdk.retrofit.service.ordertracking.OrderTrackingService;

import config.AppConfig;

import api.ResultCallback;

import cart.PaymentOption;

import basket.LookService;

import analytics.AnalyticsTracker;

import cart.OrderItem;

import java.util.ArrayList;
import java.util.List;

import taggstar.TaggStarClient;

import taggstar.TaggStarConfig;

import orders.PriceSummary;

import checkout.CheckoutManager;

import orders.ResponseObservable;

import taggstar.TaggStarEvent;
import taggstar.TaggStarOrder;
import taggstar.TaggStarOrderItem;
import taggstar.TaggStarResponse;

import validation.ValidationUtils;

import session.AddressFormatter;
import session.RequestBuilder;
import session.RequestContext;
import session.SessionManager;

import orders.OrderTrackingRepository;

import config.ConfigStore;

/**
 * Checkout complete screen presenter.
 */
public class OrderConfirmationPresenter implements OrderConfirmationContract$Presenter {

    private final OrderConfirmationContract$View view;
    private final CheckoutManager checkoutManager;
    private final OrderTrackingRepository orderTrackingRepository;
    /**
     * Supplies the session token passed to every RequestBuilder lookup here, and is cleared by
     * completeCheckout.
     */
    private final LookService sessionManager;
    private final AnalyticsTracker analyticsTracker;

    // Order ID kept from loadOrderStatus.
    private String orderId = null;

    /**
     * Instantiates a new presenter.
     *
     * @param view the view
     * @param sessionManager the session manager
     * @param checkoutManager the checkout manager
     * @param orderTrackingRepository order tracking repository (fetchByContact for guests)
     * @param analyticsTracker the analytics tracker
     */
    public OrderConfirmationPresenter(OrderConfirmationContract$View view,
                                      LookService sessionManager,
                                      CheckoutManager checkoutManager,
                                      OrderTrackingRepository orderTrackingRepository,
                                      AnalyticsTracker analyticsTracker) {
        this.view = view;
        this.sessionManager = sessionManager;
        this.checkoutManager = checkoutManager;
        this.orderTrackingRepository = orderTrackingRepository;
        this.analyticsTracker = analyticsTracker;

        // Registers with the view only after all fields are set, so any call the view makes back
        // through the presenter finds its collaborators in place.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadOrderStatus(final Context context, RequestContext requestContext,
                                final OrderTrackingService service, final String orderId) {
        // Stored before the current-order check, so showOrderNumber and the tracking paths see
        // this id even when there is no current order and nothing is fetched.
        this.orderId = orderId;

        if (this.checkoutManager.getCurrentOrder() == null) {
            return;
        }

        // Guest orders go through the contact lookup, passing the order's contact and the email
        // from the session's tracking request; other orders are looked up by order number with the
        // supplied service.
        if (this.checkoutManager.getCurrentOrder().isGuest() == true) {
            // Use contact details for all guest orders
            String email = RequestBuilder.getInstance().createTrackingRequest(this.sessionManager.getSessionToken()).getEmail();
            this.trackByContact(context,
                                requestContext,
                                this.checkoutManager.getCurrentOrder().getContact(),
                                email);
        } else {
            this.trackByOrderNumber(context,
                                    requestContext,
                                    service,
                                    this.checkoutManager.getCurrentOrder().getOrderNumber());
        }
    }

    private void trackByContact(final Context context,
                                RequestContext requestContext,
                                String contact,
                                String email) {

        // Contact lookups need the id saved by loadOrderStatus; a null or empty id stops here with
        // the view unchanged.
        if (this.orderId == null || this.orderId.isEmpty()) {
            return;
        }

        // The request goes ahead when either the contact passes ValidationUtils or the email is
        // non-empty; an invalid contact with a non-empty email still proceeds, while an invalid
        // contact with a null email returns.
        if (contact == null || ValidationUtils.isValid(contact) == false) {
            if (email == null || email.isEmpty()) {
                return;
            }
        }

        this.orderTrackingRepository.fetchByContact(
                requestContext,
                this.orderId,
                contact,
                email,
                new ResultCallback<OrderResponse>() {
                    @Override
                    public void onSuccess(OrderResponse orderResponse) {
                        // Only a successful response carrying details, items and a summary updates
                        // the view; anything else leaves the screen as it was.
                        if (orderResponse.isSuccessful()) {
                            OrderDetails orderDetails = orderResponse.getDetails();
                            if (orderDetails != null
                                    && orderDetails.getItems() != null
                                    && orderDetails.getSummary() != null) {

                                // The built summary text fills the view's status argument,
                                // alongside the order number taken from the response.
                                String orderSummary = OrderUtils.INSTANCE.buildSummary(
                                        context,
                                        orderDetails,
                                        orderResponse.getOrderNumber());

                                view.showOrderSummary(orderSummary, orderResponse.getOrderNumber());
                                view.showOrderDetails();
                            }
                        }
                    }

                    // The HTTP code is dropped and the view is not told, so a failed lookup simply
                    // shows no summary.
                    @Override
                    public void onError(int httpErrorCode) {
                        // Errors are ignored.
                    }
                }
        );
    }

    private void trackByOrderNumber(final Context context,
                                    RequestContext requestContext,
                                    final OrderTrackingService service,
                                    String orderNumber) {

        // Only a null id or a null order number stops this lookup.
        if (this.orderId == null) {
            return;
        }

        if (orderNumber == null) {
            return;
        }

        this.orderTrackingRepository.fetchByOrderNumber(
                requestContext,
                service,
                orderNumber,
                false,
                this.orderId,
                new ResultCallback<OrderTrackingResult>() {
                    @Override
                    public void onSuccess(OrderTrackingResult orderTrackingResult) {
                        // On success the order's status string and the result's order number go
                        // straight to the view; getOrder is read without a check, so a successful
                        // result must carry an order.
                        if (orderTrackingResult.isSuccessful()) {
                            String status = orderTrackingResult.getOrder().getStatus();
                            view.showOrderSummary(status, orderTrackingResult.getOrderNumber());
                            view.showOrderDetails();
                        }
                    }

                    @Override
                    public void onError(int httpErrorCode) {
                        // Errors are ignored.
                    }
                }
        );
    }

    @Override
    public ResponseObservable getOrderSummary() {
        return this.checkoutManager.getCheckoutObservable();
    }

    @Override
    public ResponseObservable getOrderTrackingDetails() {
        // Asks RequestBuilder for the tracking request of the current session token; the guest
        // path in loadOrderStatus reads its email from this same call.
        return RequestBuilder.getInstance().createTrackingRequest(this.sessionManager.getSessionToken());
    }

    /**
     * Called when the user completes the checkout process. Clears the session and checkout data and tracks the
     * order confirmation.
     *
     * @param context the context
     */
    @Override
    public void completeCheckout(Context context) {
        // Session state is cleared first, then checkout is cleared only if the checkout manager
        // reports no valid session for this context, a check made after the session calls above.
        this.sessionManager.clearSession();
        this.sessionManager.clearSessionData(context);

        // Clear the checkout only if there is no valid session
        if (this.checkoutManager.hasValidSession(context) == false) {
            this.checkoutManager.clearCheckout();
        }

        this.analyticsTracker.trackOrderConfirmation(context);

        SessionManager.getInstance().setSessionActive(false);
    }

    /**
     * Updates the view to show information for the selected delivery option.
     */
    @Override
    public void loadDeliveryOption() {

        PaymentOption deliveryOption = RequestBuilder.getInstance().getDeliveryOption(this.sessionManager.getSessionToken());
        String deliveryOptionName;
        // A null name or description is replaced by fixed text, so the view always receives a
        // non-null string.
        if (deliveryOption.getName() != null) {
            deliveryOptionName = deliveryOption.getName();
        } else {
            deliveryOptionName = "Delivery Option Name Placeholder";
        }
        this.view.showDeliveryOptionName(deliveryOptionName);

        if (deliveryOption.getDescription() != null) {
            this.view.showDeliveryDescription(deliveryOption.getDescription());
        } else {
            this.view.showDeliveryDescription("Delivery Option Description Placeholder");
        }

        // Delivery cost and subtotal come as strings from the session's price summary and go to
        // the view as they are, subtotal first.
        PriceSummary priceSummary = RequestBuilder.getInstance().getPriceSummary(this.sessionManager.getSessionToken());
        String deliveryCost = priceSummary.getDelivery();
        String subtotal     = priceSummary.getSubtotal();
        this.view.showPriceBreakdown(subtotal, deliveryCost);
    }

    @Override
    public List<OrderItem> getOrderLines() {
        return RequestBuilder.getInstance().getOrderLines(this.sessionManager.getSessionToken());
    }

    @Override
    public int getPackageCount() {
        // Expects getPackages to return a list; this count bounds the package loop in
        // trackEcommerce.
        return RequestBuilder.getInstance().getPackages(this.sessionManager.getSessionToken()).size();
    }

    @Override
    public List<OrderItem> getPackageItems(int packageIndex) {
        // Returns null rather than an empty list when the package is missing; fillOrderItems
        // accepts that null.
        List<OrderItem> orderItems = null;
        OrderItem orderItem         = this.getPackage(packageIndex);
        if (orderItem != null) {
            orderItems = orderItem.getSubItems();
        }

        return orderItems;
    }

    @Override
    public void reportError(String error) {
        // Null or empty messages are dropped, so the view is never asked to show a blank error.
        if (error != null && error.isEmpty() == false) {
            this.view.showError(error);
        }
    }

    @Override
    public void showOrderNumber() {
        // Shows the id stored by loadOrderStatus; before that call the view receives null.
        this.view.showOrderId(this.orderId);
    }

    @Override
    public OrderItem getPackage(int packageIndex) {
        OrderItem deliveredPackage = null;

        List<OrderItem> deliveredPackages = RequestBuilder.getInstance().getPackages(this.sessionManager.getSessionToken());
        // A null package list or an index at or past its size yields null; with 2 packages, index
        // 1 returns the second and index 2 returns null. The index must not be negative.
        if (deliveredPackages != null && deliveredPackages.size() > packageIndex) {
            deliveredPackage = deliveredPackages.get(packageIndex);
        }

        return deliveredPackage;
    }

    @Override
    public void reportNotice(String notice) {
        // Notices go through the same showError display as errors, with the same null and empty
        // filtering.
        if (notice != null && notice.isEmpty() == false) {
            this.view.showError(notice);
        }
    }

    @Override
    public String getShippingName() {
        return AddressFormatter.getInstance().formatShippingName(this.checkoutManager.getCurrentOrder());
    }

    @Override
    public String getBillingAddress() {
        return AddressFormatter.getInstance().formatBillingAddress(this.checkoutManager.getCurrentOrder());
    }

    /**
     * Gets the current order ID.
     *
     * @return the order ID
     */
    public String getOrderId() {
        // Read from the session through RequestBuilder, so it can differ from the orderId field
        // set by loadOrderStatus; trackEcommerce sends this value.
        return RequestBuilder.getInstance().getOrderId(this.sessionManager.getSessionToken());
    }

    /**
     * Gets the current user's email address.
     *
     * @return the email address
     */
    public String getEmailAddress() {
        return RequestBuilder.getInstance().getEmailAddress(this.sessionManager.getSessionToken());
    }

    /**
     * Gets the current order's total.
     *
     * @return the order total
     */
    public double getOrderTotal() {
        // The total arrives as text and is parsed here, so "59.99" gives 59.99, while a
        // non-numeric string throws NumberFormatException and null throws NullPointerException.
        return Double.parseDouble(RequestBuilder.getInstance().getOrderTotal(this.sessionManager.getSessionToken()));
    }

    @Override
    public boolean hasNoOrders() {
        // True only when the session's order line list is empty; that list must not be null.
        return RequestBuilder.getInstance().getOrderLines(this.sessionManager.getSessionToken()).size() == 0;
    }

    /**
     * Track ecommerce data via TaggStar API
     */
    @Override
    public void trackEcommerce() {
        // The key is looked up in ConfigStore under the name from AppConfig; items are collected
        // before the key is checked.
        final String analyticsKey = ConfigStore.getInstance().getString(AppConfig.getInstance().getAnalyticsKey());

        ArrayList<TaggStarOrderItem> taggStarOrderItems = new ArrayList<>();

        // Order lines come first, then the sub-items of each package in index order; with 2 order
        // lines and 3 packages of one sub-item each, the event carries 5 items.
        List<OrderItem> orderLines = this.getOrderLines();
        this.fillOrderItems(orderLines, taggStarOrderItems);

        int packageCount = this.getPackageCount();
        if (packageCount != 0) {
            for (int i = 0; i < packageCount; i++) {
                List<OrderItem> packageItems = this.getPackageItems(i);
                this.fillOrderItems(packageItems, taggStarOrderItems);
            }
        }

        if (analyticsKey != null && analyticsKey.length() > 0) {
            // Reached only with a non-empty key, so the total, id and email, including the parse
            // in getOrderTotal, are read only when an event is sent.
            TaggStarClient taggTrackingClient = TaggStarClient.INSTANCE.withConfig(TaggStarConfig.DEFAULT.create());
            TaggStarOrder taggStarOrder = new TaggStarOrder(this.getOrderTotal(), this.getOrderId(),
                    this.getEmailAddress(), taggStarOrderItems);
            TaggStarUiUtil tagiUtil = TaggStarUiUtil.INSTANCE;
            TaggStarEvent order = new TaggStarEvent(tagiUtil.getAppId(),
                    tagiUtil.getLocale(),
                    taggStarOrder);

            // The request context wraps the view's Context, and both callbacks ignore the outcome,
            // so a failed send leaves the screen unchanged.
            taggTrackingClient.trackEvent(
                new RequestContext(this.view.getContext()),
                analyticsKey,
                order,
                new ResultCallback<TaggStarResponse>() {
                    @Override
                    public void onSuccess(TaggStarResponse result) {
                        // Callback does nothing. Fire and forget
                    }

                    @Override
                    public void onError(int httpCode) {
                        // Callback does nothing. Fire and forget
                    }
                }
            );
        }


    }

    private void fillOrderItems(List<OrderItem> orderItems, List<TaggStarOrderItem> taggStarOrderItems) {
        // Each item's price text is parsed to a double, so "12.50" becomes 12.5, and appended with
        // its quantity and name in list order; a null list adds nothing, and a non-numeric price
        // throws.
        double itemPrice = 0.0;

        if (orderItems != null) {
            for (OrderItem orderItem : orderItems) {
                itemPrice = Double.parseDouble(orderItem.getPriceInfo().getValue());

                taggStarOrderItems.add(new TaggStarOrderItem(itemPrice, orderItem.getQuantity(), orderItem.getName()));
            }
        }
    }
}
