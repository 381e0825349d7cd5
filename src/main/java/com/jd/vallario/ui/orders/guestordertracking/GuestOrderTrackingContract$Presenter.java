/*
 * Presenter side of guest order tracking: checks an order number with contact details, and resets
 * the form.
 */
package com.jd.vallario.ui.orders.guestordertracking;

import com.jd.vallario.ui.BasePresenter;

import session.UserContext;

public interface GuestOrderTrackingContract$Presenter extends BasePresenter {
    void trackGuestOrder(UserContext userContext, String orderNumber, String email, String lastName, String postCode);
    void onResetClicked();
}
