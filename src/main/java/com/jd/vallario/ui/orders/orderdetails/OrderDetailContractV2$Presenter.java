/*
 * Presenter operations for the order detail screen: loading an order by number and contact
 * details, cancelling it, and handling back and refresh actions.
 */
package com.jd.vallario.ui.orders.orderdetails;

import android.content.Context;

import com.jd.vallario.ui.BasePresenter;

import session.UserContext;

public interface OrderDetailContractV2$Presenter extends BasePresenter {
    void loadOrder(Context context, UserContext userContext, String orderNumber, String contact, String lastName);

    void cancelOrder(Context context, UserContext userContext, String orderNumber, boolean isGuest, String contact);

    void onBackPressed();

    void onRefresh();
}
