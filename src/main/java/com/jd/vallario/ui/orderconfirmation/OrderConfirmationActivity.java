/*
 * Shows a placed order as an MVP view. onCreate binds the text views and builds
 * OrderConfirmationPresenter over the app's services. It then drives the presenter through start,
 * the delivery option, the order status, the order number and ecommerce tracking. The presenter
 * answers through the show methods. The continue button finishes the screen, and onDestroy then
 * asks the presenter to complete the checkout.
 */
package com.jd.vallario.ui.orderconfirmation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.AppContext;
import co.uk.blacks.R;
import session.RequestContext;

/**
 * The order confirmation screen: the placed order's number, delivery option and prices, and its
 * tracked status. Leaving it completes the checkout.
 */
public class OrderConfirmationActivity extends AppCompatActivity implements OrderConfirmationContract$View {
    /**
     * Assigned only in setPresenter. onCreate calls it right after building the presenter, so it
     * must be set by then.
     */
    private OrderConfirmationContract$Presenter presenter;
    private TextView orderIdText;
    private TextView deliveryNameText;
    private TextView deliveryDescriptionText;
    private TextView subtotalText;
    private TextView deliveryCostText;
    private TextView trackingNumberText;
    private TextView statusText;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        orderIdText = findViewById(R.id.order_confirmation_order_id);
        deliveryNameText = findViewById(R.id.order_confirmation_delivery_name);
        deliveryDescriptionText = findViewById(R.id.order_confirmation_delivery_description);
        subtotalText = findViewById(R.id.order_confirmation_subtotal);
        deliveryCostText = findViewById(R.id.order_confirmation_delivery_cost);
        trackingNumberText = findViewById(R.id.order_confirmation_tracking_number);
        statusText = findViewById(R.id.order_confirmation_status);
        errorText = findViewById(R.id.order_confirmation_error);
        // Finishing here is what makes isFinishing() true in onDestroy, which completes the
        // checkout.
        findViewById(R.id.order_confirmation_continue).setOnClickListener(v -> finish());

        AppContext app = (AppContext) getApplication();
        OrderConfirmationPresenter created = new OrderConfirmationPresenter(this, app.getLookService(),
                app.getCheckoutManager(), app.getOrderTrackingRepository(), app.getAnalyticsTracker());
        presenter.start();
        presenter.loadDeliveryOption();
        // The order id is read from the presenter object built above, through its class rather
        // than the contract.
        presenter.loadOrderStatus(this, new RequestContext(this), app.getOrderTrackingService(), created.getOrderId());
        presenter.showOrderNumber();
        presenter.trackEcommerce();
    }

    @Override
    protected void onDestroy() {
        // isFinishing() is false when the activity is destroyed only to be recreated, as on
        // rotation. So the checkout is completed only when the screen is really left.
        if (isFinishing()) {
            presenter.completeCheckout(this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(OrderConfirmationContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDeliveryOptionName(String deliveryOptionName) {
        deliveryNameText.setText(deliveryOptionName);
    }

    @Override
    public void showPriceBreakdown(String subtotal, String deliveryCost) {
        // A null amount sets the line to null instead of formatting the string with it.
        subtotalText.setText(subtotal == null ? null : getString(R.string.order_confirmation_subtotal, subtotal));
        deliveryCostText.setText(deliveryCost == null ? null : getString(R.string.order_confirmation_delivery_cost, deliveryCost));
    }

    @Override
    public void showDeliveryDescription(String message) {
        deliveryDescriptionText.setText(message);
    }

    @Override
    public void showOrderId(String orderId) {
        orderIdText.setText(orderId == null ? null : getString(R.string.order_confirmation_order_number, orderId));
    }

    @Override
    public void showOrderSummary(String orderStatus, String orderNumber) {
        statusText.setText(orderStatus);
        trackingNumberText.setText(getString(R.string.order_confirmation_tracking_number, orderNumber));
    }

    @Override
    public void showOrderDetails() {
        findViewById(R.id.order_confirmation_tracking).setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        // The presenter gets the activity itself as its context.
        return this;
    }
}
