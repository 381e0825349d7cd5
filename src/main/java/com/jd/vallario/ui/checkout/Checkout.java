/*
 * Sends an order and a promo code to the shopping services for the checkout screen and reports
 * outcomes to the CheckoutListener given at construction.
 */
package com.jd.vallario.ui.checkout;

import android.content.Context;

import api.ResultCallback;

import basket.LookService;

import cart.AddToBagResponse;

import promotion.PromoService;

import account.Customer;

import session.RequestContext;
import config.AppConfig;

public class Checkout {


    public interface CheckoutListener {
        public void onError(String message);
        public void onOrderPlaced (Customer order);
        public void onTabSelected (int selectedItem);
    }


    private final Context context;
    private final LookService checkoutService;
    private final CheckoutListener listener;

    public Checkout(Context context, CheckoutListener listener, LookService checkoutService) {
        this.context = context;
        this.listener = listener;
        this.checkoutService = checkoutService;
    }

    /**
     * Tab changes go straight to the listener.
     */
    public void onSelectionChanged (int position) {
        listener.onTabSelected(position);
    }

    /**
     * onOrderPlaced reports the Customer passed in, not the service's response; on failure the int
     * code is dropped and onError gets an empty message.
     */
    public void submitOrder(Context context, Customer order, AddToBagResponse bag) {
        checkoutService.submitOrder(context, new RequestContext(context),
                false, null, bag, order, new ResultCallback<AddToBagResponse>() {
                    @Override
                    public void onSuccess(AddToBagResponse object) {
                        listener.onOrderPlaced(order);
                    }

                    @Override
                    public void onError(int code) {
                        listener.onError("");

                    }
                });
    }


    /**
     * Builds a new PromoService from AppConfig on each call and hands it the stored context and
     * this Checkout.
     */
    public void submitPromoCode(String code) {
        PromoService promoService = PromoService.create(AppConfig.getEnvironment(),
                AppConfig.getApiKey());
        promoService.applyPromoCode(context, this, code);
    }


}
